/*
 * Stamps enqueue times on work specs and tells execution listeners about pending and running work.
 * dispatchUnscheduledWork runs three queries in one database transaction and stamps the current
 * time on two of the result lists. After the transaction ends it notifies listeners: non-executing
 * ones get the scheduled and eligible specs, executing ones get the running specs.
 */
package unnamed;

import androidx.work.impl.WorkDatabase;

import java.util.Iterator;
import java.util.List;

public abstract class SchedulerUtils {
   public static final int defaultBatchSize;

   static {
      defaultBatchSize = 0;
      LogTags.create("Schedulers");
   }

   public static void markEnqueued(WorkSpecDao wSpecDao, Scheduler scheduler, List workSpecs) {
      // Reads the clock once, so every spec in the list gets the same enqueue time; an empty list
      // writes nothing.
      if(workSpecs.size() > 0) {
         long now = System.currentTimeMillis();
         Iterator iterator = workSpecs.iterator();

         while(iterator.hasNext()) {
            WorkSpec workSpec = (WorkSpec)iterator.next();
            wSpecDao.setEnqueueTime(workSpec.id, now);
         }

      }
   }

   public static void dispatchUnscheduledWork(StartConfig config, WorkDatabase workDatabase, List executionListeners) {
      // A null or empty listener list returns before any transaction is opened.
      if(executionListeners != null && !executionListeners.isEmpty()) {
         WorkSpecDao wSpecDao = new WorkSpecDao(workDatabase);
         workDatabase.beginTransaction();

         List running;
         List scheduled;
         try {
            WorkDatabase firstQuery = wSpecDao.database;
            WorkDatabase secondQuery = wSpecDao.database;
            List eligibleWorkForScheduling = (List)CoroutineRunner.runQuery(firstQuery, true, false, new SelectorFunction((byte)17));
            markEnqueued(wSpecDao, config.scheduler, eligibleWorkForScheduling);
            running = (List)CoroutineRunner.runQuery(secondQuery, true, false, new SelectorFunction((byte)20));
            scheduled = (List)CoroutineRunner.runQuery(secondQuery, true, false, new SelectorFunction((byte)22));
            markEnqueued(wSpecDao, config.scheduler, scheduled);
            // Both lists are stamped before merging, so the non-running batch carries scheduled
            // and eligible specs together.
            scheduled.addAll(eligibleWorkForScheduling);
            workDatabase.setTransactionSuccessful();
         } finally {
            // Changes are committed only if setTransactionSuccessful ran; a throw rolls back and
            // skips all notification.
            workDatabase.endTransaction();
         }

         notifyExecutionListeners(scheduled, executionListeners, false);
         notifyExecutionListeners(running, executionListeners, true);
      }
   }

   public static void notifyExecutionListeners(List workSpecs, List executionListeners, boolean isRunning) {
      if(!workSpecs.isEmpty()) {
         WorkSpec[] workSpecArray = (WorkSpec[])workSpecs.toArray(new WorkSpec[workSpecs.size()]);
         Iterator iterator = executionListeners.iterator();

         while(iterator.hasNext()) {
            ExecutionListener listener = (ExecutionListener)iterator.next();
            // A listener receives the batch only when its isExecuting flag equals isRunning; an
            // empty list notifies nobody.
            if(listener.isExecuting() == isRunning) {
               listener.onExecuted(workSpecArray);
            }
         }
      }
   }
}
