package com.renvarix.db;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.net.URL;
import java.sql.Blob;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Properties;

import com.renvarix.datasource.AbstractDataSource;

/**
 * Content stored in a database under the name that the URI's scheme-specific part gives. The name
 * is always passed as the query's parameter.
 */
public class DbDataSource extends AbstractDataSource
{
    private URI uri;

    private Properties options;

    public DbDataSource(URI uri, Properties options)
    {
        this.uri = uri;
        this.options = options;
    }

    /**
     * Runs db.query and returns the first column of the first row as bytes, or null when no row
     * matches.
     */
    public InputStream getInputStream() throws IOException
    {
        try (Connection connection = DriverManager.getConnection(options
                .getProperty("db.url"), options.getProperty("db.user"),
                options.getProperty("db.password"));
                PreparedStatement statement = connection
                        .prepareStatement(options.getProperty("db.query")))
        {
            statement.setString(1, uri.getSchemeSpecificPart());
            ResultSet rs = statement.executeQuery();
            Object content = rs.next() ? rs.getObject(1) : null;
            if (content == null)
            {
                return null;
            }
            // Text columns are encoded as getReader decodes them, with the platform charset.
            byte[] bytes = content instanceof byte[] || content instanceof Blob ? rs
                    .getBytes(1) : rs.getString(1).getBytes();
            return new ByteArrayInputStream(bytes);
        }
        catch (SQLException e)
        {
            throw new IOException("Unable to read " + uri + ": " + e.getMessage(), e);
        }
    }

    public URI getURI()
    {
        return uri;
    }

    public URL getUrl()
    {
        return null;
    }

    public String getDescription()
    {
        return this.toString();
    }

    public String toString()
    {
        return "DbDataSource:" + uri;
    }
}
