/*
 * Adapts an IDataSource into an ASourceCodeModule, passing byte-stream and reader requests to the
 * data source and reporting its URI as the module's URI.
 */
package com.renvarix.datasource;

import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.net.URI;

import org.openl.syntax.impl.ASourceCodeModule;
import org.openl.util.RuntimeExceptionWrapper;

public class DataSourceCodeModule extends ASourceCodeModule
{

    private IDataSource dataSource;

    /**
     * Constructs a source code module that obtains its contents and its URI
     * from the given data source.
     * 
     * @param dataSource
     */
    public DataSourceCodeModule(IDataSource dataSource)
    {
        this.dataSource = dataSource;
    }

    /**
     * The text position is not used; every position reports the URI of the whole source, or null
     * when the source has none.
     */
    public String getUri(int textpos)
    {
        URI uri = this.dataSource.getURI();
        return uri == null ? null : uri.toASCIIString();
    }

    public InputStream getByteStream()
    {
        try
        {
            return this.dataSource.getInputStream();
        }
        catch (IOException e)
        {
            // These accessors declare no IOException, so the failure is rethrown unchecked through
            // RuntimeExceptionWrapper.
            throw RuntimeExceptionWrapper.wrap(e);
        }
    }

    public Reader getCharacterStream()
    {
        try
        {
            return this.dataSource.getReader();
        }
        catch (IOException e)
        {
            throw RuntimeExceptionWrapper.wrap(e);
        }
    }

}
