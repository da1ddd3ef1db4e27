/*
 * Checks that a DataSourceFactory set up with db.* properties reads text from a database table by
 * name. It seeds an in-memory H2 table over plain JDBC, resolves "db:" strings against it, and
 * then, after a protocol name property is added, resolves "rules:" strings against the same table.
 */
package com.renvarix.db;

import static org.junit.Assert.*;

import java.sql.Connection;
import java.sql.DriverManager;
import java.util.Properties;

import org.junit.Test;

import com.renvarix.datasource.DataSourceFactory;

public class DbDataSourceHandlerTest
{
    @Test
    public void readsContentStoredUnderTheName() throws Exception
    {
        // DB_CLOSE_DELAY=-1 keeps the in-memory database alive after the seeding connection
        // closes, so the factory's later connection still sees the table.
        String url = "jdbc:h2:mem:files;DB_CLOSE_DELAY=-1";
        try (Connection c = DriverManager.getConnection(url, "sa", ""))
        {
            c.createStatement().execute("CREATE TABLE files(name VARCHAR(100), content VARCHAR(1000))");
            c.createStatement().execute("INSERT INTO files VALUES('Main.xls', 'main rules')");
        }
        Properties p = new Properties();
        p.setProperty("db.url", url);
        p.setProperty("db.user", "sa");
        p.setProperty("db.password", "");
        // The ? placeholder receives the text after the protocol prefix, for example "Main.xls"
        // from "db:Main.xls".
        p.setProperty("db.query", "SELECT content FROM files WHERE name = ?");

        DataSourceFactory factory = new DataSourceFactory(p, null, null);
        assertEquals("main rules", factory.fromString("db:Main.xls").getString());
        // the name is a parameter, never part of the SQL
        assertNull(factory.fromString("db:Other.xls").getString());
        // If this string were pasted into the SQL, '1'='1' would match the stored row and return
        // "main rules" instead of null.
        assertNull(factory.fromString("db:x' OR '1'='1").getString());

        // The factory is built again after the property changes, and it is then expected to serve
        // "rules:" names from the same table.
        p.setProperty("openrules.protocol.name", "rules");
        factory = new DataSourceFactory(p, null, null);
        assertEquals("DbDataSource:rules:Main.xls", factory.fromString("rules:Main.xls").getDescription());
        assertEquals("main rules", factory.fromString("rules:Main.xls").getString());
    }
}
