/*
 * Turns a file URI into a URLDataSource by trying, in order: the scheme-specific part as an
 * absolute path, the same path under the user home, the resource context's file-system lookup, and
 * finally the URI's own URL. Each later step runs only while no URL has been found. Of the steps
 * here, only the user-home step calls exists().
 */
package com.renvarix.datasource;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URL;
import java.util.Properties;

import org.openl.util.Log;

public class FileDataSourceFactoryHandler implements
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

        // extract the path
        String path = uri.getSchemeSpecificPart();

        URLDataSource source = new URLDataSource();

        try
        {
            URL url = null;
            File f = new File(path);
            // An absolute path is accepted whether or not the file exists.
            if (f.isAbsolute())
            {
                // first check if this file can be found as an absolute path
                url = f.toURI().toURL();
            }

            if (url == null && dataSourceFactory != null)
            {
                if (dataSourceFactory.getUserContext() != null)
                {
                    // next check if it exists relative to the user home
                    String userHome = dataSourceFactory
                            .getUserContext().getUserHome();
                    // A null or blank user home counts as absent; otherwise "file:rules/a.xls"
                    // with user home "/data" is checked as /data/rules/a.xls.
                    userHome = userHome == null ? "" : userHome.trim();
                    if (userHome.length() > 0)
                    { // we have non-empty user home
                        f = new File(userHome, path);
                        if (f.exists())
                        { // found it under the user home
                            url = f.toURI().toURL();
                        }
                    }
                }

                if (url == null)
                {
                    // still not found, try the resource context
                    if (dataSourceFactory.getResourceContext() != null)
                    {
                        f = dataSourceFactory.getResourceContext()
                                .findFileSystemResource(path);
                        if (f != null)
                        {
                            url = f.toURI().toURL();
                        }
                    }
                }

            }
            // Without a factory, or when no lookup matched, the URI itself is converted, so the
            // source still points at the requested location.
            if (url == null)
            {
                url = uri.toURL();
            }

            source.setUrl(url);

            return source;
        }
        catch (MalformedURLException e)
        {
           // MalformedURLException is rethrown unchecked, since fromURI declares no checked
           // exceptions.
           throw new RuntimeException(e);
        }
    }
}
