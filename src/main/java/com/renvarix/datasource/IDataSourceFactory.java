package com.renvarix.datasource;

import java.net.MalformedURLException;

import org.openl.conf.IConfigurableResourceContext;
import org.openl.conf.IUserContext;

/**
 * Turns path strings into data sources through per-scheme handlers. Either context may be null,
 * and handlers then skip the lookups that need it. Paths go through the preprocessor before URI
 * parsing, so "${...}" references expand first. Relative paths follow java.net.URI.resolve: a base
 * ending in '/' acts as a directory, otherwise its last segment is replaced.
 */
public interface IDataSourceFactory
{
    /**
     * Register a new protocol handler for a particular scheme in the uri context.
     * @param scheme
     * @param dsh
     * @return The handler previously registered for the scheme, or null.
     */
    public IDataSourceProtocolHandler register(String scheme, IDataSourceProtocolHandler dsh);
    
    /**
     * Return the default DataSource protocol handler that is called if no specialized handler 
     * has been registered for a particular scheme found in the URI of the child DataSource
     * @return The default protocol handler.
     */
    public IDataSourceProtocolHandler getDefaultHandler();
    
    /**
     * Set the default DataSource protocol handler that is called if no specialized handler 
     * has been registered for a particular scheme found in the URI of the child DataSource
     * @param dsh
     */
    public void setDefaultHandler(IDataSourceProtocolHandler dsh);
    
    /**
     * Get preprocessor that is called on the datasource path before it is converted into URI.
     *
     */
    public IDataSourcePreprocessor getPreprocessor();
    
    /**
     * Set preprocessor that is called on the datasource path before it is converted into URI.
     *
     */
    public void setPreprocessor(IDataSourcePreprocessor preprocessor);
    
    /**
     * Returns a data source created from <code>base</code> and <code>relativePath</code> paths.
     * The relative path is resolved against the base path.
     * @param base
     * @param relativePath
     * @return The data source, or null if the base cannot be resolved.
     * @throws MalformedURLException
     */
    public IDataSource fromString(String base, String relativePath)
            throws MalformedURLException;

    /**
     * Returns a data source created from <code>path</code> 
     * @param path
     * @return The data source.
     * @throws MalformedURLException
     */
    public IDataSource fromString(String path) throws MalformedURLException;
    
    /**
     * Returns resource context that is being used to resolve resources
     * @return The resource context.
     */
    public IConfigurableResourceContext getResourceContext();
    
    /**
     * Returns user context that is being used to resolve resources
     * @return The user context.
     */
    public IUserContext getUserContext();
    
}
