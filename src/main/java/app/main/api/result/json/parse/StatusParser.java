package app.main.api.result.json.parse;

/**
 * The class whose lock serializes parsing of a response's "status" field.
 */
public class StatusParser {
}
