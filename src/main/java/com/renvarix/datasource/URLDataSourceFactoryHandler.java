/*
 * Serves as the default handler for schemes without their own handler, wrapping the URI's URL in a
 * URLDataSource without consulting either context.
 */
package com.renvarix.datasource;

import java.net.MalformedURLException;
import java.net.URI;
import java.util.Properties;

import org.openl.util.Log;

public class URLDataSourceFactoryHandler implements
        IDataSourceProtocolHandler
{
    public void initialize(Properties options)
    {
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.renvarix.datasource.IDataSourceProtocolHandler#fromURI(java.net.URI,
     *      com.renvarix.datasource.IDataSourceFactory)
     */
    public IDataSource fromURI(URI uri, IDataSourceFactory dataSourceFactory)
    {
        Log.debug("Create DataSource from " + uri);
        if (uri == null)
        {
            throw new IllegalArgumentException();
        }

        try
        {
            // URI.toURL throws MalformedURLException when no URL protocol handler exists for the
            // scheme, which is rethrown wrapped here, and IllegalArgumentException for a relative
            // URI, which passes through.
            return new URLDataSource(uri.toURL());
        }
        catch (MalformedURLException e)
        {
            throw new RuntimeException("Unable to create data source", e);
        }
    }
}
