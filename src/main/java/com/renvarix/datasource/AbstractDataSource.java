/*
 * Builds the byte, string and reader views of a data source on top of the one stream accessor,
 * getInputStream, which a subclass such as URLDataSource supplies along with the URL, URI and
 * description.
 */
package com.renvarix.datasource;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;

public abstract class AbstractDataSource implements
        IDataSource
{
    /*
     * (non-Javadoc)
     * 
     * @see com.renvarix.datasource.IDataSource#getByteArray()
     */
    public byte[] getByteArray() throws IOException
    {
        // Each call opens a fresh stream, and the finally block passes it to Utils.justClose even
        // when the copy throws.
        InputStream is = getInputStream();
        try
        {
            return Utils.copyToByteArray(is);
        }
        finally
        {
            Utils.justClose(is);
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.renvarix.datasource.IDataSource#getString()
     */
    public String getString() throws IOException
    {
        Reader r = this.getReader();
        try
        {
            return Utils.copyToString(r);
        }
        finally
        {
            Utils.justClose(r);
        }

    }

    /*
     * (non-Javadoc)
     * 
     * @see com.renvarix.datasource.IDataSource#getReader()
     */
    public Reader getReader() throws IOException
    {
        InputStream is = getInputStream();
        // A null stream yields a null reader; InputStreamReader without a charset decodes with the
        // platform default.
        return is == null ? null : new InputStreamReader(is);
    }
}
