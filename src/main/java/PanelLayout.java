import java.util.ArrayList;

/**
 * Runs a list of tasks side by side: each advance advances every task that has not finished yet,
 * and the layout is finished once all of them are.
 */
public class PanelLayout extends Task {

	final ArrayList tasks;

	final boolean[] finished;

	public PanelLayout(Task parent, ArrayList tasks) {
		super(parent);
		this.tasks = tasks;
		// Sized once: tasks added to the list later would index past this array.
		this.finished = new boolean[tasks.size()];
		taskName = "PanelLayout";
	}

	public boolean advance() {
		boolean all = true;

		for (int index = 0; index < this.tasks.size(); index++) {
			if (!this.finished[index]) {
				Task task = (Task) this.tasks.get(index);
				// A null task counts as finished, and finished tasks are not updated again.
				this.finished[index] = task == null || task.update((byte) 40);
				if (!this.finished[index]) {
					all = false;
				}
			}
		}

		return all;
	}
}
