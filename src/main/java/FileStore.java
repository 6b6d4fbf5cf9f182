/*
 * Resolves file names under baseDir to File objects. Each one is checked by opening it read-write
 * and rewriting its first byte in place, and each success is remembered in a shared Hashtable so
 * later lookups of that name skip the disk. Every lookup throws RuntimeException until the static
 * ready flag is true, and baseDir must be set before the first lookup that misses the cache. Four
 * methods hold identical copies of this lookup over the same cache. clearCache forgets all names,
 * so the next lookup of each one checks its file again. The class also has a condition checker for
 * CachedItem and a decrement helper, and constructing it throws Error.
 */
import java.io.File;
import java.io.RandomAccessFile;
import java.util.Hashtable;

public class FileStore {

   static final int SLOT_COUNT = 26;

   static boolean ready = false;

   /**
    * Keys are the names exactly as passed, so two different strings that reach the same file get
    * separate entries.
    */
   static Hashtable fileCache = new Hashtable(16);

   static File baseDir;

   static final int MAX_RETRIES = 30;

   public static final int MODE_CODE = 2;

   public static final int FLAGS_DEFAULT = 112;

   
    /**
     * Returns the cached File for name if there is one. Otherwise it builds baseDir/name and
     * requires the parent directory to exist already. Mode "rw" creates a missing file, so for an
     * empty file read returns -1 and write(-1) stores the low byte 0xFF, leaving a one-byte file.
     * Any failure, a missing parent included, closes the file and throws a bare RuntimeException,
     * and nothing is cached.
     */
    static File getCachedFile(String name) {
      if(!ready) {
         throw new RuntimeException("");
      } else {
         File file = (File)fileCache.get(name);
         if(file != null) {
            return file;
         } else {
            file = new File(baseDir, name);
            RandomAccessFile raf = null;
            try {
               File parentDir = new File(file.getParent());
               if(!parentDir.exists()) {
                  throw new RuntimeException("");
               }

               // Rewrite the first byte in place to check that the file is writable.
               raf = new RandomAccessFile(file, "rw");
               int firstByte = raf.read();
               // Seeks back so the write lands on byte 0 and not just after the byte that was
               // read.
               raf.seek(0L);
               raf.write(firstByte);
               raf.seek(0L);
               raf.close();
               // Reached only after the rewrite succeeds, so a failed check leaves the name
               // uncached and the next call tries again.
               fileCache.put(name, file);
               return file;
            } catch (Exception e) {
               try {
                  if(null != raf) {
                     raf.close();
                     raf = null;
                  }
               } catch (Exception closeError) {
                  ;
               }

               throw new RuntimeException();
            }
         }
      }
   }

   /**
    * Same steps and same cache as getCachedFile, so a name checked by either method is then
    * returned by both.
    */
   static File getCachedFileOrCreate(String name) {
      if(!ready) {
         throw new RuntimeException("");
      } else {
         File file = (File)fileCache.get(name);
         if(file != null) {
            return file;
         } else {
            file = new File(baseDir, name);
            RandomAccessFile raf = null;
            try {
               File parentDir = new File(file.getParent());
               if(!parentDir.exists()) {
                  throw new RuntimeException("");
               }

               raf = new RandomAccessFile(file, "rw");
               int firstByte = raf.read();
               raf.seek(0L);
               raf.write(firstByte);
               raf.seek(0L);
               raf.close();
               fileCache.put(name, file);
               return file;
            } catch (Exception e) {
               try {
                  if(null != raf) {
                     raf.close();
                     raf = null;
                  }
               } catch (Exception closeError) {
                  ;
               }

               throw new RuntimeException();
            }
         }
      }
   }

   
    /**
     * Returns true only when every condition of item holds. Condition i compares
     * evaluateCondition(item, i) as actual with conditionValues[i] as expected. Type 2 needs
     * actual < expected, type 3 needs actual > expected, type 4 needs the two to differ, and any
     * other type needs them equal. For example, type 2 with actual 5 and expected 5 returns false.
     * A null conditionTypes returns false and an empty one returns true. check must be 16 whenever
     * a condition is tested or conditionTypes is null, otherwise IllegalStateException is thrown.
     */
    static final boolean checkConstraints(CachedItem item, byte check) {
      try {
         if(item.conditionTypes == null) {
            if(check != 16) {
               throw new IllegalStateException();
            } else {
               return false;
            }
         } else {
            for(int i = 0; i < item.conditionTypes.length; ++i) {
               if(check != 16) {
                  throw new IllegalStateException();
               }

               int actual = DialogHost.evaluateCondition(item, i, 1489104352);
               // conditionValues must be at least as long as conditionTypes. A shorter array
               // throws ArrayIndexOutOfBoundsException, which is rethrown through ErrorWrapper.
               int expected = item.conditionValues[i];
               if(2 == item.conditionTypes[i]) {
                  if(actual >= expected) {
                     if(check != 16) {
                        throw new IllegalStateException();
                     }

                     return false;
                  }
               } else if(3 == item.conditionTypes[i]) {
                  if(check != 16) {
                     throw new IllegalStateException();
                  }

                  if(actual <= expected) {
                     if(check != 16) {
                        throw new IllegalStateException();
                     }

                     return false;
                  }
               } else if(item.conditionTypes[i] == 4) {
                  if(check != 16) {
                     throw new IllegalStateException();
                  }

                  if(expected == actual) {
                     if(check != 16) {
                        throw new IllegalStateException();
                     }

                     return false;
                  }
               } else if(expected != actual) {
                  if(check != 16) {
                     throw new IllegalStateException();
                  }

                  return false;
               }
            }

            return true;
         }
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapWithContext(e, "kn.ms(" + ')');
      }
   }

   
    /**
     * Same lookup as getCachedFile, sharing the same cache and failure rules.
     */
    static File openCachedFile(String name) {
      if(!ready) {
         throw new RuntimeException("");
      } else {
         File file = (File)fileCache.get(name);
         if(file != null) {
            return file;
         } else {
            file = new File(baseDir, name);
            RandomAccessFile raf = null;
            try {
               File parentDir = new File(file.getParent());
               if(!parentDir.exists()) {
                  throw new RuntimeException("");
               }

               raf = new RandomAccessFile(file, "rw");
               int firstByte = raf.read();
               raf.seek(0L);
               raf.write(firstByte);
               raf.seek(0L);
               raf.close();
               fileCache.put(name, file);
               return file;
            } catch (Exception e) {
               try {
                  if(null != raf) {
                     raf.close();
                     raf = null;
                  }
               } catch (Exception closeError) {
                  ;
               }

               throw new RuntimeException();
            }
         }
      }
   }

   /**
    * Same lookup as getCachedFile, sharing the same cache and failure rules.
    */
   static File ensureCachedFile(String name) {
      if(!ready) {
         throw new RuntimeException("");
      } else {
         File file = (File)fileCache.get(name);
         if(file != null) {
            return file;
         } else {
            file = new File(baseDir, name);
            RandomAccessFile raf = null;
            try {
               File parentDir = new File(file.getParent());
               if(!parentDir.exists()) {
                  throw new RuntimeException("");
               }

               raf = new RandomAccessFile(file, "rw");
               int firstByte = raf.read();
               raf.seek(0L);
               raf.write(firstByte);
               raf.seek(0L);
               raf.close();
               fileCache.put(name, file);
               return file;
            } catch (Exception e) {
               try {
                  if(null != raf) {
                     raf.close();
                     raf = null;
                  }
               } catch (Exception closeError) {
                  ;
               }

               throw new RuntimeException();
            }
         }
      }
   }

   
    /**
     * Forgets every name, so each later lookup reopens and rewrites its file before caching it
     * again. ready and baseDir are left as they are.
     */
    public static void clearCache() {
      fileCache.clear();
   }

   /**
    * Returns value - 1, and Integer.MIN_VALUE wraps around to Integer.MAX_VALUE.
    */
   static int decrement(int value, byte check) {
      try {
         return value - 1;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapWithContext(e, "kn.aw(" + ')');
      }
   }

   
    /**
     * Throws Error on construction, so the class is used only through its static members.
     */
    FileStore() throws Throwable {
      throw new Error();
   }

}
