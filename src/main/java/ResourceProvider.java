/**
 * Supplies sound mixers: three fixed ones and one looked up by index.
 */
public interface ResourceProvider {
   SoundMixer primary();

   SoundMixer secondary();

   SoundMixer tertiary();

   SoundMixer resourceAt(int index);

   default SoundMixer obtainMixer(int index) {
      return this.resourceAt(index);
   }

   static long getUserId(short guard) {
      return MapRegion.getSeed(guard);
   }
}
