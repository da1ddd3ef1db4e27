package com.renvarix.datasource;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.io.StringWriter;

/**
 * Stream helpers of the data sources, and the preparation of paths for URI parsing.
 */
public class Utils
{
    /**
     * Reads the stream to its end; a null stream, as a source that finds nothing gives, gives
     * null.
     */
    public static byte[] copyToByteArray(InputStream is) throws IOException
    {
        if (is == null)
        {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = is.read(buf)) > 0;)
        {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    /**
     * Reads the reader to its end; null gives null.
     */
    public static String copyToString(Reader r) throws IOException
    {
        if (r == null)
        {
            return null;
        }
        StringWriter out = new StringWriter();
        char[] buf = new char[4096];
        for (int n; (n = r.read(buf)) > 0;)
        {
            out.write(buf, 0, n);
        }
        return out.toString();
    }

    /**
     * Closes quietly: null and errors are ignored.
     */
    public static void justClose(AutoCloseable c)
    {
        try
        {
            if (c != null)
            {
                c.close();
            }
        }
        catch (Exception e)
        {
        }
    }

    /**
     * '\' becomes '/' and ' ' becomes "%20", so "C:\My Rules\a.xls" parses as a URI. '%' is left
     * alone, so applying it again gives the same text. Null gives null.
     */
    public static String urify(String path)
    {
        return path == null ? null : path.replace('\\', '/').replace(" ", "%20");
    }
}
