/*
 * Replaces each "${name}" in a path with the whitespace-stripped system property of that name and
 * leaves references to undefined properties as written.
 */
package com.renvarix.datasource;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang.StringUtils;

public class SystemPropertyResolver implements
        IDataSourcePreprocessor
{
    /**
     * The group captures everything up to the first closing brace, so "${}" asks for the empty
     * name.
     */
    private Pattern pattern = Pattern.compile("\\$\\{([^\\}]*)\\}");

    public String process(String input)
    {
        if (input == null)
        {
            return null;
        }

        StringBuffer result = new StringBuffer();
        Matcher matcher = pattern.matcher(input);

        while (matcher.find())
        {
            String value = this.resolveProperty(matcher.group(1));
            // "$0" reinserts the whole match, and quoteReplacement keeps "$" or "\" in a value
            // from being read as group references; "${a}/x" with a set to " /opt " becomes
            // "/opt/x".
            matcher.appendReplacement(result, value == null ? "$0" : Matcher.quoteReplacement(value));
        }

        matcher.appendTail(result);
        return result.toString();
    }

    protected String resolveProperty(String name)
    {
        if (!System.getProperties().containsKey(name))
        {
            return null;
        }
        return StringUtils.stripToEmpty(System.getProperty(name));
    }

}
