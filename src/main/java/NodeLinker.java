/*
 * Runs a background worker thread that takes URL download requests from a shared queue and passes
 * each one to the subclass's handleRequest. Callers add a UrlSession with enqueueUrl or
 * enqueueRequest, which append it under the object's monitor and notify the worker. The worker
 * polls under the same monitor, waits when the queue is empty, and handles each session outside
 * the lock, so adding requests does not wait on network I/O. Helper methods set timeouts and
 * headers on a URLConnection, read its whole body into the session's data field and store the HTTP
 * status in its mark field. shutdown and stop set the volatile stopped flag, wake the worker and
 * join it.
 */
import java.io.DataInputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Queue;

public abstract class NodeLinker implements Runnable {
   public static final int DEFAULT_TYPE = 56;
   /**
    * Created and started by the constructor with this object as its Runnable, so run is the loop
    * that consumes requests; shutdown and stop join it.
    */
   final Thread worker;
   /**
    * FIFO of pending UrlSession objects. Every access in the class holds this object's monitor,
    * which is also the wait/notify signal between the threads that add requests and the worker.
    */
   Queue requests = new LinkedList();
   /**
    * Stored as the constructor argument times a constant, and multiplied by another constant when
    * it is written into the User-Agent header.
    */
   int clientVersion;
   /**
    * volatile, so the worker loop sees the value set by shutdown or stop on another thread without
    * taking the lock.
    */
   volatile boolean stopped;
   static byte[][] scratchBuffers;
   static ItemCache sharedStore;

   /**
    * Static form of enqueueUrl: wraps the URL in a new UrlSession, appends it to linker's queue
    * and wakes the worker, returning the same session object that the worker later fills.
    */
   public static UrlSession enqueueRequest(NodeLinker linker, URL url) {
      if(linker == null) {
         linker.run();
      }

      UrlSession session = new UrlSession(url);
      // notify must be called while the monitor is held. Adding the session and notifying inside
      // one block means the worker cannot miss it between its empty check and its wait.
      synchronized(linker) {
         linker.requests.add(session);
         linker.notify();
         return session;
      }
   }

   /**
    * Returns the HTTP status of connection. If connection is null, is not an HttpURLConnection, or
    * getResponseCode throws IOException, it returns the default derived from UrlSession.version.
    * HttpURLConnection itself gives -1 for a reply that is not valid HTTP.
    */
   int readResponseCode(URLConnection connection) {
      int code = 1053060671 * UrlSession.version;
      if(connection != null) {
         try {
            if(connection instanceof HttpURLConnection) {
               HttpURLConnection http = (HttpURLConnection)connection;
               code = http.getResponseCode();
            }
         } catch (IOException e) {
            ;
         }
      }

      return code;
   }

   /**
    * Gives the same result as readResponseCode. The IOException is swallowed, so callers always
    * get a number.
    */
   int readStatusCode(URLConnection connection) {
      int code = 1053060671 * UrlSession.version;
      if(connection != null) {
         try {
            if(connection instanceof HttpURLConnection) {
               HttpURLConnection http = (HttpURLConnection)connection;
               code = http.getResponseCode();
            }
         } catch (IOException e) {
            ;
         }
      }

      return code;
   }

   /**
    * Static copy of run's consume loop for linker, passing a different guard value to
    * handleRequest.
    */
   public static void processQueue(NodeLinker linker) {
      if(linker == null) {
         linker.pollRequests();
         return;
      }

      // stopped is tested before each poll. After shutdown's notify wakes the worker, continue
      // brings it back here and the loop ends.
      while(!linker.stopped) {
         try {
            UrlSession session;
            synchronized(linker) {
               // poll returns null on an empty LinkedList instead of throwing, and that null is
               // the signal to wait.
               session = (UrlSession)linker.requests.poll();
               if(null == session) {
                  try {
                     // Waits with no timeout until an enqueue or a shutdown calls notify. continue
                     // then polls again instead of trusting the wake-up, which also covers
                     // spurious wake-ups.
                     linker.wait();
                  } catch (InterruptedException e) {
                     ;
                  }
                  continue;
               }
            }

            // Runs after the monitor is released, so a slow download does not block callers that
            // are adding new requests.
            linker.handleRequest(session, -899505216);
         } catch (Exception e) {
            // Any Exception, including an IOException from handleRequest, is logged and the loop
            // goes on to the next request, so one failed download does not end the worker.
            ErrorLog.logError((String)null, e, -1265882825);
         }
      }

   }

   /**
    * Implemented by subclasses and called on the worker thread for each dequeued session.
    * IOExceptions it throws are logged by the consume loops.
    */
   abstract void handleRequest(UrlSession session, int guard) throws IOException;

   /**
    * Reads the full body of connection into session.data and stores the response code in
    * session.mark. With a known length the body is read in one readFully; otherwise chunks are
    * appended until end of stream. An IOException leaves data null. Any other throwable still
    * records the code and is then rethrown.
    */
   void readResponseBody(URLConnection connection, UrlSession session, int guard) {
      try {
         DataInputStream stream = null;

         // The labeled blocks route three outcomes. Success breaks out of done; an IOException
         // breaks out of readFailed to the assignment just after it; any other Throwable records
         // the code and propagates.
         done: {
            // entered when reading the body fails with an IOException
            readFailed: {
               try {
                  try {
                     // getContentLength returns -1 when the length is unknown, which selects the
                     // chunked loop below.
                     int contentLength = connection.getContentLength();
                     stream = new DataInputStream(connection.getInputStream());
                     byte[] data;
                     // A length of 0 gives an empty array, and readFully returns at once. If the
                     // stream ends before contentLength bytes arrive, readFully throws
                     // EOFException, an IOException, so data becomes null.
                     if(contentLength >= 0) {
                        if(guard <= -1278587693) {
                           throw new IllegalStateException();
                        }

                        data = new byte[contentLength];
                        stream.readFully(data);
                     } else {
                        data = new byte[0];
                        // Scratch buffer for the chunked reads. It is passed to releaseBytes only
                        // after the loop reaches end of stream.
                        byte[] buffer = StoreTask.loadBytes(5000, (byte)85);

                        // read returns -1 at end of stream. Each chunk builds a new array holding
                        // the old data plus the new bytes; for example, reads of 300 and then 200
                        // bytes grow data from 0 to 300 to 500, copying the first 300 bytes again
                        // on the second step.
                        for(int read = stream.read(buffer); read > -1; read = stream.read(buffer)) {
                           if(guard <= -1278587693) {
                              return;
                           }

                           byte[] grown = new byte[read + data.length];
                           System.arraycopy(data, 0, grown, 0, data.length);
                           System.arraycopy(buffer, 0, grown, data.length, read);
                           data = grown;
                        }

                        WorldMapRegionType0.releaseBytes(buffer, 114431228);
                     }

                     session.data = data;
                  } catch (IOException e) {
                     // On this path data is null, while on success it holds the bytes. The break
                     // skips the success-path status assignment.
                     session.data = null;
                     break readFailed;
                  }
               } catch (Throwable e) {
                  // Records the status before rethrowing, so session.mark is set even when an
                  // unchecked failure escapes.
                  session.mark = getResponseCodeChecked(this, connection, (byte)-27) * 1365391681;
                  throw e;
               }

               // Success path: break done jumps past the assignment meant for the IOException
               // path.
               session.mark = getResponseCodeChecked(this, connection, (byte)58) * 1365391681;
               break done;
            }

            // Reached only from the IOException break, so a failed read still records the server's
            // status code.
            session.mark = getResponseCodeChecked(this, connection, (byte)85) * 1365391681;
         }

         // stream is still null if getInputStream threw, so close runs only on a stream that was
         // opened. An IOException from close is ignored because the body has already been stored.
         if(stream != null) {
            if(guard <= -1278587693) {
               throw new IllegalStateException();
            }

            try {
               stream.close();
            } catch (IOException e) {
               ;
            }
         }

      } catch (RuntimeException e) {
         // Unchecked exceptions are wrapped with a context string naming this method before they
         // reach the caller.
         throw ErrorWrapper.wrapWithContext(e, "el.ac(" + ')');
      }
   }

   /**
    * Instance form of enqueueRequest. The session is returned at once while the download runs on
    * the worker, so the caller reads its data and mark afterwards.
    */
   public UrlSession enqueueUrl(URL url, short unused) {
      try {
         UrlSession session = new UrlSession(url);
         synchronized(this) {
            this.requests.add(session);
            this.notify();
            return session;
         }
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapWithContext(e, "el.ap(" + ')');
      }
   }

   /**
    * Used by the body readers to fill session.mark. It returns the default from UrlSession.version
    * unless connection is an HttpURLConnection whose getResponseCode succeeds. A guard of 0 with
    * such a connection throws IllegalStateException, which is then wrapped; every guard passed in
    * this class is nonzero.
    */
   public static int getResponseCodeChecked(NodeLinker linker, URLConnection connection, byte guard) {
      if(linker == null) {
         return linker.getResponseCodeOrDefault(connection, guard);
      } else {
         try {
            int code = 1053060671 * UrlSession.version;
            if(connection != null) {
               try {
                  if(connection instanceof HttpURLConnection) {
                     HttpURLConnection http = (HttpURLConnection)connection;
                     if(guard == 0) {
                        throw new IllegalStateException();
                     }

                     code = http.getResponseCode();
                  }
               } catch (IOException e) {
                  ;
               }
            }

            return code;
         } catch (RuntimeException e) {
            throw ErrorWrapper.wrapWithContext(e, "el.aw(" + ')');
         }
      }
   }

   /**
    * The worker loop started by the constructor. It matches pollRequests and the static copies
    * except for the guard values passed to handleRequest and logError, and it returns once stopped
    * is true.
    */
   @Override
   public void run() {
      try {
         while(!this.stopped) {
            try {
               UrlSession session;
               synchronized(this) {
                  session = (UrlSession)this.requests.poll();
                  if(null == session) {
                     try {
                        this.wait();
                     } catch (InterruptedException e) {
                        ;
                     }
                     continue;
                  }
               }

               this.handleRequest(session, 20500778);
            } catch (Exception e) {
               ErrorLog.logError((String)null, e, -1312841217);
            }
         }

      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapWithContext(e, "el.run(" + ')');
      }
   }

   // Counts down the timers of each actor's objects and resets those that run out.
   static final void tickCacheEntries(int guard) {
      try {
         // Only the first activeCount entries of activeIndices are taken as ids, with the count
         // read through its multiplier. Each id is looked up in every actor's objects table.
         int[] ids = client.activeIds.activeIndices;
         Iterator actors = client.actors.iterator();

         while(actors.hasNext()) {
            // A guard of 2122843283 makes the method throw or return early at several points; any
            // other value walks every actor.
            if(guard == 2122843283) {
               throw new IllegalStateException();
            }

            Actor actor = (Actor)actors.next();

            for(int index = 0; index < client.activeIds.activeCount * -1051146723; ++index) {
               if(guard == 2122843283) {
                  throw new IllegalStateException();
               }

               // An id with no object in this actor's table gives null and is skipped.
               SceneObject sceneObject = (SceneObject)NodeTable.lookup(actor.objects, ids[index]);
               if(null != sceneObject) {
                  if(guard == 2122843283) {
                     return;
                  }

                  // Only counters above zero are changed, so objects already at zero or below stay
                  // as they are. The decrement and the zero test both go through the same
                  // multiplier.
                  if(-2124863453 * sceneObject.remainingCycles > 0) {
                     sceneObject.remainingCycles -= 72140683;
                     if(0 == -2124863453 * sceneObject.remainingCycles) {
                        if(guard == 2122843283) {
                           throw new IllegalStateException();
                        }

                        // When the counter reaches exactly zero, activeData is dropped and the
                        // object is reset through its RenderConfig type. This happens once,
                        // because later passes see a counter that is not above zero.
                        sceneObject.activeData = null;
                        ((RenderConfig)sceneObject).reset(-1);
                     }
                  }
               }
            }

            // A second pass covers the actor's npcs collection, which is iterated directly rather
            // than looked up by id. It uses the same countdown rule and skips null entries.
            Iterator localObjects = actor.npcs.iterator();

            while(localObjects.hasNext()) {
               if(guard == 2122843283) {
                  throw new IllegalStateException();
               }

               LocalObject localObject = (LocalObject)localObjects.next();
               if(null != localObject) {
                  if(guard == 2122843283) {
                     throw new IllegalStateException();
                  }

                  if(localObject.remainingCycles * -2124863453 > 0) {
                     if(guard == 2122843283) {
                        return;
                     }

                     localObject.remainingCycles -= 72140683;
                     if(0 == localObject.remainingCycles * -2124863453) {
                        if(guard == 2122843283) {
                           throw new IllegalStateException();
                        }

                        localObject.activeData = null;
                        ((RenderConfig)localObject).reset(-1);
                     }
                  }
               }
            }
         }

      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapWithContext(e, "el.iy(" + ')');
      }
   }

   /**
    * Same body-reading and status-recording flow as readResponseBody, without the guard checks or
    * the RuntimeException wrapping.
    */
   void readResponseBodyPlain(URLConnection connection, UrlSession session) {
      DataInputStream stream = null;

      done: {
         // entered when reading the body fails with an IOException
         readFailed: {
            try {
               try {
                  int contentLength = connection.getContentLength();
                  stream = new DataInputStream(connection.getInputStream());
                  byte[] data;
                  if(contentLength >= 0) {
                     data = new byte[contentLength];
                     stream.readFully(data);
                  } else {
                     data = new byte[0];
                     byte[] buffer = StoreTask.loadBytes(5000, (byte)80);

                     for(int read = stream.read(buffer); read > -1; read = stream.read(buffer)) {
                        byte[] grown = new byte[read + data.length];
                        System.arraycopy(data, 0, grown, 0, data.length);
                        System.arraycopy(buffer, 0, grown, data.length, read);
                        data = grown;
                     }

                     WorldMapRegionType0.releaseBytes(buffer, -437285454);
                  }

                  session.data = data;
               } catch (IOException e) {
                  session.data = null;
                  break readFailed;
               }
            } catch (Throwable e) {
               session.mark = getResponseCodeChecked(this, connection, (byte)26) * 1365391681;
               throw e;
            }

            session.mark = getResponseCodeChecked(this, connection, (byte)61) * 1365391681;
            break done;
         }

         session.mark = getResponseCodeChecked(this, connection, (byte)64) * 1365391681;
      }

      if(stream != null) {
         try {
            stream.close();
         } catch (IOException e) {
            ;
         }
      }

   }

   abstract void processRequest(UrlSession session) throws IOException;

   /**
    * The flag is set first so the notified worker sees it when it returns to its loop test; join
    * then blocks until run returns. If the worker is busy inside handleRequest, join waits for
    * that request to finish. An interrupt while joining is ignored and the method returns.
    */
   public void shutdown() {
      this.stopped = true;

      try {
         // notify needs the monitor, and it wakes the worker if it is parked in wait on an empty
         // queue.
         synchronized(this) {
            this.notify();
         }

         this.worker.join();
      } catch (InterruptedException e) {
         ;
      }

   }

   /**
    * Static variant of the body reader that takes the linker explicitly and passes it to each
    * status lookup.
    */
   public static void readResponseBodyWith(NodeLinker linker, URLConnection connection, UrlSession session) {
      if(linker == null) {
         linker.awaitRequests();
      }

      DataInputStream stream = null;

      done: {
         // entered when reading the body fails with an IOException
         readFailed: {
            try {
               try {
                  int contentLength = connection.getContentLength();
                  stream = new DataInputStream(connection.getInputStream());
                  byte[] data;
                  if(contentLength >= 0) {
                     data = new byte[contentLength];
                     stream.readFully(data);
                  } else {
                     data = new byte[0];
                     byte[] buffer = StoreTask.loadBytes(5000, (byte)52);

                     for(int read = stream.read(buffer); read > -1; read = stream.read(buffer)) {
                        byte[] grown = new byte[read + data.length];
                        System.arraycopy(data, 0, grown, 0, data.length);
                        System.arraycopy(buffer, 0, grown, data.length, read);
                        data = grown;
                     }

                     WorldMapRegionType0.releaseBytes(buffer, 1563742981);
                  }

                  session.data = data;
               } catch (IOException e) {
                  session.data = null;
                  break readFailed;
               }
            } catch (Throwable e) {
               session.mark = getResponseCodeChecked(linker, connection, (byte)23) * 1365391681;
               throw e;
            }

            session.mark = getResponseCodeChecked(linker, connection, (byte)-35) * 1365391681;
            break done;
         }

         session.mark = getResponseCodeChecked(linker, connection, (byte)-20) * 1365391681;
      }

      if(stream != null) {
         try {
            stream.close();
         } catch (IOException e) {
            ;
         }
      }

   }

   /**
    * Static form of applyRequestHeaders that puts linker's clientVersion into the User-Agent
    * header. Like every setter here, it must run before the connection connects, or URLConnection
    * throws IllegalStateException.
    */
   public static void applyRequestHeadersStatic(NodeLinker linker, URLConnection connection, int guard) {
      if(linker == null) {
         linker.applyRequestHeadersWithFlag(connection, guard);
      }

      try {
         // Both timeouts are in milliseconds, so a stalled server fails after 5 seconds with an
         // IOException, which the body readers turn into null data.
         connection.setConnectTimeout(5000);
         connection.setReadTimeout(5000);
         // Disabling protocol caches sends every request to the server, and Connection: close asks
         // the server not to keep the socket open.
         connection.setUseCaches(false);
         connection.setRequestProperty("Connection", "close");
         connection.setRequestProperty("User-Agent", "OldSchoolRuneScape/" + linker.clientVersion * -1423151599);
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapWithContext(e, "el.at(" + ')');
      }
   }

   /**
    * Static consume loop for linker, the same as run apart from the values passed to handleRequest
    * and logError.
    */
   public static void drainRequests(NodeLinker linker) {
      while(!linker.stopped) {
         try {
            UrlSession session;
            synchronized(linker) {
               session = (UrlSession)linker.requests.poll();
               if(null == session) {
                  try {
                     linker.wait();
                  } catch (InterruptedException e) {
                     ;
                  }
                  continue;
               }
            }

            linker.handleRequest(session, -1209479874);
         } catch (Exception e) {
            ErrorLog.logError((String)null, e, -1640884209);
         }
      }

   }

   /**
    * Runs the consume loop on the calling thread. On this object it shares the queue with the
    * worker started by the constructor, and each session goes to whichever thread polls it first.
    */
   public void awaitRequests() {
      while(!this.stopped) {
         try {
            UrlSession session;
            synchronized(this) {
               session = (UrlSession)this.requests.poll();
               if(null == session) {
                  try {
                     this.wait();
                  } catch (InterruptedException e) {
                     ;
                  }
                  continue;
               }
            }

            this.handleRequest(session, -298626629);
         } catch (Exception e) {
            ErrorLog.logError((String)null, e, -1450805488);
         }
      }

   }

   /**
    * Applies the request settings to connection before it connects: 5-second timeouts, no caching,
    * a non-persistent connection and a User-Agent ending in the client version.
    */
   void applyRequestHeaders(URLConnection connection) {
      connection.setConnectTimeout(5000);
      connection.setReadTimeout(5000);
      connection.setUseCaches(false);
      connection.setRequestProperty("Connection", "close");
      connection.setRequestProperty("User-Agent", "OldSchoolRuneScape/" + this.clientVersion * -1423151599);
   }

   /**
    * Gives the same result as readResponseCode. When linker is non-null it is not read at all.
    */
   public static int getResponseCode2(NodeLinker linker, URLConnection connection) {
      if(linker == null) {
         return linker.readResponseCode(connection);
      } else {
         int code = 1053060671 * UrlSession.version;
         if(connection != null) {
            try {
               if(connection instanceof HttpURLConnection) {
                  HttpURLConnection http = (HttpURLConnection)connection;
                  code = http.getResponseCode();
               }
            } catch (IOException e) {
               ;
            }

            return code;
         } else {
            return code;
         }
      }
   }

   /**
    * Applies the same settings as applyRequestHeaders.
    */
   void applyRequestDefaults(URLConnection connection) {
      connection.setConnectTimeout(5000);
      connection.setReadTimeout(5000);
      connection.setUseCaches(false);
      connection.setRequestProperty("Connection", "close");
      connection.setRequestProperty("User-Agent", "OldSchoolRuneScape/" + this.clientVersion * -1423151599);
   }

   /**
    * Instance consume loop, the same as run apart from the values passed to handleRequest and
    * logError.
    */
   public void pollAndHandle() {
      while(!this.stopped) {
         try {
            UrlSession session;
            synchronized(this) {
               session = (UrlSession)this.requests.poll();
               if(null == session) {
                  try {
                     this.wait();
                  } catch (InterruptedException e) {
                     ;
                  }
                  continue;
               }
            }

            this.handleRequest(session, -989148017);
         } catch (Exception e) {
            ErrorLog.logError((String)null, e, -1360754600);
         }
      }

   }

   /**
    * Follows the same sequence as shutdown, but wraps unchecked exceptions with a context string.
    */
   public void stop(short unused) {
      try {
         this.stopped = true;

         try {
            synchronized(this) {
               this.notify();
            }

            this.worker.join();
         } catch (InterruptedException e) {
            ;
         }

      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapWithContext(e, "el.aq(" + ')');
      }
   }

   /**
    * Starts the worker at once at Thread.MIN_PRIORITY, which is 1, so downloads yield to other
    * threads. run waits on the empty queue until the first request is added.
    */
   NodeLinker(int version) {
      this.worker = new Thread(this);
      this.worker.setPriority(1);
      this.worker.start();
      this.clientVersion = 1577861873 * version;
   }

   /**
    * Applies the same settings as applyRequestHeaders; the int argument is never read. Unchecked
    * exceptions, such as those from setRequestProperty on a connection that is already connected,
    * are wrapped.
    */
   void applyRequestHeadersWithFlag(URLConnection connection, int guard) {
      try {
         connection.setConnectTimeout(5000);
         connection.setReadTimeout(5000);
         connection.setUseCaches(false);
         connection.setRequestProperty("Connection", "close");
         connection.setRequestProperty("User-Agent", "OldSchoolRuneScape/" + this.clientVersion * -1423151599);
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapWithContext(e, "el.at(" + ')');
      }
   }

   /**
    * Static body reader like readResponseBodyWith, using linker for the status lookups.
    */
   public static void readResponseInto(NodeLinker linker, URLConnection connection, UrlSession session) {
      if(linker == null) {
         linker.shutdown();
         return;
      }

      DataInputStream stream = null;

      done: {
         // entered when reading the body fails with an IOException
         readFailed: {
            try {
               try {
                  int contentLength = connection.getContentLength();
                  stream = new DataInputStream(connection.getInputStream());
                  byte[] data;
                  if(contentLength >= 0) {
                     data = new byte[contentLength];
                     stream.readFully(data);
                  } else {
                     data = new byte[0];
                     byte[] buffer = StoreTask.loadBytes(5000, (byte)88);

                     for(int read = stream.read(buffer); read > -1; read = stream.read(buffer)) {
                        byte[] grown = new byte[read + data.length];
                        System.arraycopy(data, 0, grown, 0, data.length);
                        System.arraycopy(buffer, 0, grown, data.length, read);
                        data = grown;
                     }

                     WorldMapRegionType0.releaseBytes(buffer, -724598143);
                  }

                  session.data = data;
               } catch (IOException e) {
                  session.data = null;
                  break readFailed;
               }
            } catch (Throwable e) {
               session.mark = getResponseCodeChecked(linker, connection, (byte)3) * 1365391681;
               throw e;
            }

            session.mark = getResponseCodeChecked(linker, connection, (byte)-25) * 1365391681;
            break done;
         }

         session.mark = getResponseCodeChecked(linker, connection, (byte)74) * 1365391681;
      }

      if(stream != null) {
         try {
            stream.close();
         } catch (IOException e) {
            ;
         }
      }

   }

   /**
    * Consume loop with the same handleRequest and logError values as processQueue.
    */
   public void pollRequests() {
      while(!this.stopped) {
         try {
            UrlSession session;
            synchronized(this) {
               session = (UrlSession)this.requests.poll();
               if(null == session) {
                  try {
                     this.wait();
                  } catch (InterruptedException e) {
                     ;
                  }
                  continue;
               }
            }

            this.handleRequest(session, -899505216);
         } catch (Exception e) {
            ErrorLog.logError((String)null, e, -1265882825);
         }
      }

   }

   /**
    * Works like the main branch of getResponseCodeChecked, but its fallback is derived from
    * UrlSession.tag instead of UrlSession.version.
    */
   int getResponseCodeOrDefault(URLConnection connection, byte guard) {
      try {
         int code = 1053060671 * UrlSession.tag;
         if(connection != null) {
            try {
               if(connection instanceof HttpURLConnection) {
                  HttpURLConnection http = (HttpURLConnection)connection;
                  if(guard == 0) {
                     throw new IllegalStateException();
                  }

                  code = http.getResponseCode();
               }
            } catch (IOException e) {
               ;
            }
         }

         return code;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapWithContext(e, "el.aw(" + ')');
      }
   }
}
