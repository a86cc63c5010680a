/*
 * Adds a Hamcrest matcher that accepts a string containing a given substring regardless of letter
 * case, plus a static factory that builds it.
 */
package valleren.skyward.valleren.Model;

import org.hamcrest.Matcher;
import org.hamcrest.core.SubstringMatcher;

public class StringContainsIgnoringCase extends SubstringMatcher {

    public StringContainsIgnoringCase(String substring) {
        super(substring);
    }

    @Override
    protected boolean evalSubstringOf(String s) {
        // Both sides are lowercased with the default locale, so "Hello World" matches "WORLD"
        // because "hello world" contains "world".
        return s.toLowerCase().contains(substring.toLowerCase());
    }

    public static Matcher<String> containsStringIgnoringCase(String substring) {
        return new StringContainsIgnoringCase(substring);
    }

    @Override
    protected String relationship() {
        // SubstringMatcher uses this phrase when it describes the matcher.
        return "containing (ignoring case)";
    }
}
