package com.renvarix.datasource;

import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.net.URI;
import java.net.URL;

/**
 * Content reachable through a URL or URI. In URLDataSource, getInputStream and getReader return
 * null when the URL is null, so callers must check. Each call opens a new stream that the caller
 * must close.
 */
public interface IDataSource
{
    /**
     * 
     * @return The URL represented by the source or null if not a URL.
     */
    public URL getUrl();

    /**
     * 
     * @return The URI that points to this data source. If this object is
     *         constructed from a file, then the uri returned here contains the
     *         full path to that file even though
     *         {@link IDataSource#getUrl()} may return null. This is used in
     *         situations where external references back to a file stored in a
     *         datasource are needed.
     */
    public URI getURI();

    /**
     * 
     * @return An InputStream representing this DataSource.
     * @throws IOException
     */
    public InputStream getInputStream() throws IOException;

    /**
     * 
     * @return A Reader object for this DataSource.
     * @throws IOException
     */
    public Reader getReader() throws IOException;

    /**
     * 
     * @return Byte array from underline InputStream.
     * @throws IOException
     */
    public byte[] getByteArray() throws IOException;

    /**
     * 
     * @return String representation of content.
     * @throws IOException
     */
    public String getString() throws IOException;

    /**
     * Get description of data source.
     * 
     * @return The description of this data source.
     */
    public String getDescription();
}
