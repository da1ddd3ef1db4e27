/*
 * Turns a classpath URI into a URLDataSource by looking up its scheme-specific part as a resource:
 * first in the factory's user class loader, then in its resource context, then relative to the
 * URLDataSource class itself. Each step runs only while no URL has been found. When all of them
 * fail, the source is returned with a null URL, so its stream and URI are null.
 */
package com.renvarix.datasource;

import java.net.URI;
import java.net.URL;
import java.util.Properties;

import org.openl.util.Log;

public class ClasspathDataSourceFactoryHandler implements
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
        if (uri == null)
        {
            throw new IllegalArgumentException();
        }

        Log.debug("Creating Classpath DataSource from "
                + uri.toASCIIString());

        // extract the path
        String path = uri.getSchemeSpecificPart();
        URLDataSource source = new URLDataSource();

        // first look in the user class loader
        URL url = null;

        // With a null factory, both context lookups are skipped and only the class lookup below
        // runs.
        if (dataSourceFactory != null)
        {
            if (dataSourceFactory.getUserContext() != null)
            {
                ClassLoader cl = dataSourceFactory.getUserContext()
                        .getUserClassLoader();
                if (cl != null)
                {
                    url = cl.getResource(path);
                }
            }

            if (url == null)
            {
                // if not found in user class loader then try resource context
                if (dataSourceFactory.getResourceContext() != null)
                {
                    url = dataSourceFactory.getResourceContext()
                            .findClassPathResource(path);
                }
            }

        }

        // Class.getResource resolves a path without a leading slash against the package of
        // URLDataSource, while the class-loader lookups above take it from the root; for
        // "classpath:rules/a.xls" the path is "rules/a.xls".
        if (url == null)
        {
            // fall back to the class of the data source
            url = source.getClass().getResource(path);
        }

        source.setUrl(url);
        return source;

    }
}
