/*
 * Represents a data source as one URL, possibly null, which is opened again on each stream request
 * and also serves as the source's URI and description.
 */
package com.renvarix.datasource;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;

public class URLDataSource extends AbstractDataSource
{
    private URL url;

    /**
     * Constructor
     */
    public URLDataSource()
    {

    }

    /**
     * Constructor
     * 
     * @param path :
     *            to URL location.
     */
    public URLDataSource(String path) throws MalformedURLException
    {
        this.setUrl(new URL(path));
    }

    /**
     * Constructor
     * 
     * @param url :
     *            to URL location.
     */
    public URLDataSource(URL url) throws MalformedURLException
    {
        this.setUrl(url);

    }

    /*
     * (non-Javadoc)
     * 
     * @see com.renvarix.datasource.IDataSource#getDescription()
     */
    public String getDescription()
    {
        return this.toString();
    }

    public URL getUrl()
    {
        return url;
    }

    public void setUrl(URL url)
    {
        this.url = url;
    }

    public InputStream getInputStream() throws IOException
    {
        // A null URL gives a null stream rather than an exception; each call goes through
        // URL.openStream again.
        return url == null ? null : url.openStream();
    }

    public String toString()
    {
        String className = this.getClass().getName();
        // Uses the runtime class name after its last dot, so a subclass prints its own name, as in
        // "URLDataSource:file:/rules/a.xls".
        return className.substring(className.lastIndexOf(".") + 1) + ":"
                + this.url;
    }

    public URI getURI()
    {
        // this is not "true" uri only the string representation of the url
        // converted into ascii

        try
        {
            // The external form passes through Utils.urify before parsing; if the result is still
            // not a valid URI, null is returned, the same as for a missing URL.
            return this.url == null ? null : new URI(Utils
                    .urify(this.url.toExternalForm()));
        }
        catch (URISyntaxException e)
        {
            return null;
        }
    }
}
