import java.util.PriorityQueue;

/**
 * Work waiting for the pool's workers. Each worker, a QueueDrainTask, takes the most urgent
 * PendingTask out of pending under its lock, runs its job, and goes on until the queue is empty or
 * the worker is cancelled.
 */
public class TaskPool {

	/**
	 * One piece of work a worker runs.
	 */
	interface Job {

		void run(int guard);
	}

	/**
	 * Holds PendingTask items in their natural order, most urgent at the head; read and write it
	 * only while holding its lock.
	 */
	final PriorityQueue pending = new PriorityQueue();

	TaskPool() {
	}
}
