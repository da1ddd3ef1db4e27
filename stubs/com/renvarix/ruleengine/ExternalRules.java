/*
 * Stand-in for the rule engine's rules handed in from code. Compiling spreadsheet rules is an
 * engine that can't be had here; this keeps what the callers pass and nothing of it is called.
 */
package com.renvarix.ruleengine;

public class ExternalRules {
}
