/*
 * Maps path strings and URIs to data sources by choosing a protocol handler from the URI scheme. A
 * string first goes through the preprocessor (by default the system-property resolver) and
 * Utils.urify. It is then parsed as a URI and passed, with the factory itself, to the handler
 * registered for its scheme or, failing that, to the default URL handler. Handlers read the
 * resource and user contexts back from the factory to find files and classpath entries. Relative
 * paths are resolved against the URI of a base source.
 */
package com.renvarix.datasource;

import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import org.openl.conf.IConfigurableResourceContext;
import org.openl.conf.IUserContext;
import org.openl.util.Log;

public class DataSourceFactory implements
        IDataSourceFactory
{
    /**
     * Maps scheme name to handler; a later register call for the same scheme replaces the earlier
     * handler and returns it.
     */
    private Map handlers = new HashMap();

    private IDataSourceProtocolHandler defaultHandler;

    private IDataSourcePreprocessor preprocessor;

    /**
     * Both contexts may be null, as with the no-argument constructor; the file and classpath
     * handlers then skip the lookups that need them.
     */
    private IConfigurableResourceContext cxt;

    private IUserContext ucxt;

    private static final String OPENRULES_PROTOCOL_NAME = "openrules.protocol.name";

    private static final String OPENRULES_PROTOCOL_CLASS = "openrules.protocol.class";

    public DataSourceFactory()
    {
        this(null, null);
    }

    public DataSourceFactory(IConfigurableResourceContext ctx,
            IUserContext ucxt)
    {
        this.cxt = ctx;
        this.ucxt = ucxt;
        // initialize is called from the constructor, so an override in a subclass runs before that
        // subclass's own field initializers.
        initialize(null);
    }

    public DataSourceFactory(Properties properties, IConfigurableResourceContext ctx,
            IUserContext ucxt)
    {
        this.cxt = ctx;
        this.ucxt = ucxt;
        initialize(properties);
    }

    protected void initialize(Properties properties)
    {
        // With properties, only the handler they name is registered, under their protocol name
        // ("db" by default), so "file" and "classpath" URIs then fall to the default URL handler.
        if (properties != null)
        {
            // createDbHandler throws a RuntimeException if the handler cannot be loaded or
            // instantiated, so construction with properties fails instead of falling back to the
            // default handlers.
            IDataSourceProtocolHandler dbh = createDbHandler(properties);
            this.register(properties.getProperty(OPENRULES_PROTOCOL_NAME, "db"), dbh);
        }
        else
        {
            // set up the default protocol handlers
            this.register("file", new FileDataSourceFactoryHandler());
            this.register("classpath", new ClasspathDataSourceFactoryHandler());
        }
        // set up the default handler for schemes without a registered handler
        this.setDefaultHandler(new URLDataSourceFactoryHandler());
        // set up default data source processing handler to resolve
        // "${...}" references to system properties
        this.setPreprocessor(new SystemPropertyResolver());
    }

    /**
     * Loads the handler class named by openrules.protocol.class (trimmed), or the default db
     * handler class, through Class.forName. It instantiates the class through its public
     * no-argument constructor and initializes it with the whole properties set. The protocol name
     * is read here only to log its absence; registration does its own lookup with the same "db"
     * default.
     */
    protected IDataSourceProtocolHandler createDbHandler(Properties options)
    {
        String protocolName = options.getProperty(OPENRULES_PROTOCOL_NAME);
        if (protocolName == null)
        {
            protocolName = "db";
            Log.info("Property '" + OPENRULES_PROTOCOL_NAME
                    + "' is not defined. Use the default name "
                    + protocolName);
        }

        String protocolClass = options.getProperty(OPENRULES_PROTOCOL_CLASS);

        if (protocolClass == null)
        {
            protocolClass = "com.renvarix.db.DbDataSourceHandler";
            Log.info("Property '" + OPENRULES_PROTOCOL_CLASS
                    + "' is not defined'. Use the default class "
                    + protocolClass);
        }

        try
        {
            Class c = Class.forName(protocolClass.trim());
            IDataSourceProtocolHandler dsh = (IDataSourceProtocolHandler) c
                    .newInstance();
            dsh.initialize(options);
            return dsh;
        }
        catch (Exception e)
        {
            // Any failure, from a missing class to a wrong type or an exception thrown by
            // initialize, is logged and rethrown wrapped.
            Log.error("Cannot create an instance of the class "
                    + protocolClass);
            throw new RuntimeException(e);
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.renvarix.datasource.IDataSourceFactory#getDefaultHandler()
     */
    public IDataSourceProtocolHandler getDefaultHandler()
    {
        return this.defaultHandler;
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.renvarix.datasource.IDataSourceFactory#setDefaultHandler(com.renvarix.datasource.IDataSourceProtocolHandler
     * )
     */
    public void setDefaultHandler(IDataSourceProtocolHandler dsh)
    {
        Log.debug("Set default data source handler {"
                + dsh.getClass().getName() + "}");
        // No warning appears at construction, since initialize runs while defaultHandler is still
        // null; a later call replaces the handler and warns.
        if (Log.isWarnEnabled() && this.defaultHandler != null)
        {
            Log.warn("Default handler '"
                    + this.defaultHandler.getClass().getName()
                    + "' has been overridden by '"
                    + dsh.getClass().getName() + "'");
        }

        this.defaultHandler = dsh;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.renvarix.datasource.IDataSourceFactory#getPreprocessor()
     */
    public IDataSourcePreprocessor getPreprocessor()
    {
        return this.preprocessor;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.renvarix.datasource.IDataSourceFactory#setPreprocessor(com.renvarix.datasource.IDataSourcePreprocessor)
     */
    public void setPreprocessor(IDataSourcePreprocessor preprocessor)
    {
        this.preprocessor = preprocessor;
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.renvarix.datasource.IDataSourceFactory#register(java.lang.String,
     * com.renvarix.datasource.IDataSourceProtocolHandler)
     */
    public IDataSourceProtocolHandler register(String scheme,
            IDataSourceProtocolHandler dsh)
    {
        Log.debug("Registering data source handler {" + scheme
                + " : " + dsh.getClass().getName() + "}");

        // HashMap.put returns the previous value, so old is null for a newly registered scheme.
        IDataSourceProtocolHandler old = (IDataSourceProtocolHandler) this.handlers
                .put(scheme, dsh);
        if (Log.isWarnEnabled() && old != null)
        {
            Log.warn("DataSource handler "
                    + old.getClass().getName() + " for scheme '"
                    + scheme + "' has been overridden by "
                    + dsh.getClass().getName());
        }
        return old;
    }

    protected IDataSourceProtocolHandler getHandlerForScheme(String scheme)
            throws MalformedURLException
    {
        IDataSourceProtocolHandler handler = (IDataSourceProtocolHandler) this.handlers
                .get(scheme);
        // A relative URI has a null scheme, and HashMap.get(null) finds nothing unless a handler
        // was registered under a null key, so such URIs also go to the default handler.
        if (handler == null)
        {
            return this.defaultHandler;
        }

        return handler;
    }

    protected String preprocess(String input)
    {
        // A null preprocessor skips only the property step; the string still goes through
        // Utils.urify.
        String s = preprocessor == null ? input : preprocessor.process(input);
        return Utils.urify(s);
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.renvarix.datasource.IDataSourceFactory#fromString(java.lang.String,
     * java.lang.String)
     */
    public IDataSource fromString(String base, String relativePath)
            throws MalformedURLException
    {
        Log.debug("Resolving data source. Base ["
                + base + "]. Path [" + relativePath + "]");

        // resolve the base
        String safeParent = this.preprocess(base);
        // fromString(String) runs preprocess again on safeParent before parsing it, then lets the
        // base's handler build a source only to read back its URI.
        URI parentURI = this.fromString(safeParent).getURI();
        if (parentURI != null)
        {

            Log.debug("Base path "
                    + base + " has been resolved to "
                    + parentURI.toASCIIString());
            // The relative path is preprocessed on its own, resolved against the parent URI and
            // normalized; base "file:/rules/main.xls" with "../lib/a.xls" gives "file:/lib/a.xls".
            String safeRelativePath = this.preprocess(relativePath);

            // resolve child path against the parent
            URI target = parentURI.resolve(safeRelativePath).normalize();

            Log.info("["
                    + relativePath + "] has been resolved to ["
                    + target.toASCIIString() + "]");
            // we now have our target.
            return this.fromURI(target);
        }
        else
        {
            // the base has no URI, so the path cannot be resolved
            Log.debug("["
                    + relativePath + "] can not be resolved");
            // A base whose source has no URI, such as a URLDataSource whose lookup found no URL,
            // yields null instead of an exception.
            return null;
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.renvarix.datasource.IDataSourceFactory#fromString(java.lang.String)
     */
    public IDataSource fromString(String path) throws MalformedURLException
    {
        // first convert into a URI
        try
        {
            String uriStr = this.preprocess(path);
            URI uri = new URI(uriStr);
            return this.fromURI(uri);
        }
        catch (URISyntaxException e)
        {
            // URISyntaxException is mapped to MalformedURLException carrying only the message, so
            // callers handle syntax errors through the declared exception.
            throw new MalformedURLException(e.getMessage());
        }
    }

    /**
     * Returns a data source created from <code>uri</code> by the handler
     * registered for its scheme, or by the default handler.
     */
    public IDataSource fromURI(URI uri) throws MalformedURLException
    {
        // The handler receives this factory so that it can reach the resource and user contexts.
        IDataSourceProtocolHandler dsh = this.getHandlerForScheme(uri
                .getScheme());
        return dsh.fromURI(uri, this);
    }

    public IConfigurableResourceContext getResourceContext()
    {
        return this.cxt;
    }

    public IUserContext getUserContext()
    {
        return ucxt;
    }
}
