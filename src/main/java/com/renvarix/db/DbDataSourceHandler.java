package com.renvarix.db;

import java.net.URI;
import java.util.Properties;

import org.openl.util.Log;

import com.renvarix.datasource.IDataSource;
import com.renvarix.datasource.IDataSourceFactory;
import com.renvarix.datasource.IDataSourceProtocolHandler;

/**
 * Default handler of the factory built from properties: content kept in a database. The
 * properties give the JDBC connection (db.url, db.user, db.password) and db.query, a query with
 * one parameter that returns the content stored under a name, for example SELECT content FROM
 * files WHERE name = ?. The name is the URI's scheme-specific part: "db:Main.xls" gives
 * "Main.xls".
 */
public class DbDataSourceHandler implements
        IDataSourceProtocolHandler
{
    private Properties options;

    public void initialize(Properties options)
    {
        this.options = options;
    }

    public IDataSource fromURI(URI uri, IDataSourceFactory dataSourceFactory)
    {
        Log.debug("Create DataSource from " + uri);
        if (uri == null)
        {
            throw new IllegalArgumentException();
        }
        return new DbDataSource(uri, options);
    }
}
