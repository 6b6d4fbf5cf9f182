/**
 * A set of twenty-five shared TokenType instances with no fields, told apart by identity since
 * equals is inherited from Object. alfa is made by its field initializer, ahead of the static
 * block that makes the other twenty-four. The class also holds two unrelated static helpers: one
 * resolves a render config with a default, and one forwards viewport values.
 */
public class TokenType {
   static final TokenType romeo;
   static final TokenType bravo;
   static final TokenType quebec;
   static final TokenType delta;
   static final TokenType echo;
   static final TokenType foxtrot;
   static final TokenType india;
   static final TokenType hotel;
   static final String REFRESH_TOKEN_KEY = "JX_REFRESH_TOKEN";
   static final TokenType alfa = new TokenType();
   static final TokenType juliett;
   static final TokenType november;
   static final TokenType kilo;
   static final TokenType mike;
   static final TokenType golf;
   static final TokenType oscar;
   static final TokenType papa;
   static final TokenType whiskey;
   static final TokenType lima;
   static final TokenType sierra;
   static final TokenType tango;
   static final TokenType uniform;
   static final TokenType victor;
   static final TokenType charlie;
   static final TokenType xray;
   static final TokenType error;

   static RenderConfig getRenderConfig(int id, int check) {
      try {
         // A missing id falls back to RenderConfig.DEFAULT, so callers never get null, but only
         // when check is 292421332; otherwise a miss throws. No table of render configs exists
         // in this client, so every id is a miss.
         RenderConfig config = (RenderConfig)DefinitionCache.findById(new Coded[0], id, -1006641339);
         if(config == null) {
            if(check != 292421332) {
               throw new IllegalStateException();
            }

            config = RenderConfig.DEFAULT;
         }

         return config;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapWithContext(e, "bk.ac(" + ')');
      }
   }

   /**
    * Package-private, so only code in the same package can create further instances.
    */
   TokenType() {
   }

   /**
    * Passes the four values to SpriteCache.setTimings as they are; unused is ignored, and any
    * runtime failure is rewrapped with a context tag.
    */
   static void setViewport(int x, int y, int width, int height, int unused) {
      try {
         SpriteCache.setTimings(x, y, width, height);
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapWithContext(e, "bk.aa(" + ')');
      }
   }

   static {
      bravo = new TokenType();
      charlie = new TokenType();
      delta = new TokenType();
      echo = new TokenType();
      foxtrot = new TokenType();
      golf = new TokenType();
      hotel = new TokenType();
      error = new TokenType();
      india = new TokenType();
      juliett = new TokenType();
      kilo = new TokenType();
      lima = new TokenType();
      mike = new TokenType();
      november = new TokenType();
      oscar = new TokenType();
      papa = new TokenType();
      quebec = new TokenType();
      romeo = new TokenType();
      sierra = new TokenType();
      tango = new TokenType();
      uniform = new TokenType();
      victor = new TokenType();
      whiskey = new TokenType();
      xray = new TokenType();
   }
}
