/**
 * Which kind of build is running: 33 for a release candidate and 34 for a work-in-progress build;
 * each kind keeps its own legacy preferences file. buildType is kept scaled: readers multiply it by
 * -452342813, so a writer stores the plain value times -3288629.
 */
public class BuildInfo {

   /**
    * Store 33 or 34 only through the writer's multiplier, never the plain value.
    */
   static int buildType;

   BuildInfo() {
   }
}
