package com.renvarix.datasource;

/**
 * Processes a data source path before it is converted into a URI.
 */
public interface IDataSourcePreprocessor
{
    /**
     * May receive null, since the factory passes paths through unchecked.
     */
    public String process(String input);
}
