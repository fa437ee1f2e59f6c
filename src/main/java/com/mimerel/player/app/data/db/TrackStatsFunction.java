/*
 * Adapts a TrackStatsDao default-method call into the one-argument function that withTransaction
 * expects: invoke receives the continuation and forwards the dao, uri and long to addListenedMs
 * when classId is 0, or to recordPlay for any other value.
 */
package com.mimerel.player.app.data.db;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;

public final class TrackStatsFunction implements Function1 {
   public final int classId;
   public final TrackStatsDao_Impl dao;
   public final String uri;
   public final long now;

   public TrackStatsFunction(int classId, long now, TrackStatsDao_Impl dao, String uri) {
      this.classId = classId;
      this.dao = dao;
      this.uri = uri;
      this.now = now;
   }

   @Override
   public final Object invoke(final Object argument) {
      Continuation continuation = (Continuation) argument;
      switch (this.classId) {
         case 0:
            return TrackStatsDao.DefaultImpls.addListenedMs(this.dao, this.uri, this.now, continuation);
         default:
            return TrackStatsDao.DefaultImpls.recordPlay(this.dao, this.uri, this.now, continuation);
      }
   }
}
