package com.renvarix.datasource;

import java.net.URI;
import java.util.Properties;

public interface IDataSourceProtocolHandler
{
    /**
     * The factory calls this only for the handler built from properties. The built-in handlers
     * ignore it.
     */
    public void initialize(Properties options);
    /**
     * Interprets a URI, using the factory's contexts (if provided), returning a data source identified by the URI.
     * @param uri
     * @param dataSourceFactory
     * @return The data source identified by the URI.
     */
    public IDataSource fromURI(URI uri, IDataSourceFactory dataSourceFactory);
}
