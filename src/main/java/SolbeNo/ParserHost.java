package SolbeNo;

/**
 * The environment that holds the settings the SQL of a connection is read with.
 */
public interface ParserHost {
	ParserSettings getParserSettings();
}
