/**
 * Matching callbacks that PreferenceFile calls by mode: matchesRange for 1, matchesPair for 2,
 * matchesCharWith for 3 and matchesFlag for 4, each answering whether its value matches.
 */
public interface ValueTester {
   boolean matchesChar(char value);

   boolean matchesPair(int value, int check);

   boolean matchesCharWith(char value, int check);

   boolean matchesFlag(boolean value, byte check);

   boolean matchesInt(int value);

   boolean matchesBool(boolean value);

   boolean matchesIndex(int index);

   boolean matchesCode(int code);

   boolean matchesEnabled(boolean enabled);

   boolean matchesSymbol(char symbol);

   boolean matchesState(boolean state);

   boolean matchesValue(int value);

   boolean matchesRange(int value, byte check);
}
