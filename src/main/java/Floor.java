/**
 * Setup of one floor (type 1) of a packed sound: its partitions and their classes, the class
 * dimensions, subclass books and master books, the amplitude multiplier and the x positions of the
 * curve points. Constructed from the setup header; create then reads one packet's floor from the
 * same bit stream.
 */
public class Floor {

	int[] partitionClasses;

	int[] classDimensions;

	int[] classSubclasses;

	int[] classMasterbooks;

	int[][] subclassBooks;

	int multiplier;

	int[] xList;

	/** Point indexes sorted by x, and each point's neighbours among the points before it. */
	int[] sortedOrder;

	int[] lowNeighbor;

	int[] highNeighbor;

	Floor(BitReader reader) {
		// Up to 31 partitions (5 bits). Each partition names one class from 0 to 15.
		int partitions = reader.readBits(5);
		this.partitionClasses = new int[partitions];
		int maximumClass = -1;

		for (int i = 0; i < partitions; ++i) {
			this.partitionClasses[i] = reader.readBits(4);
			if (this.partitionClasses[i] > maximumClass) {
				maximumClass = this.partitionClasses[i];
			}
		}

		// Only classes up to the highest one used get an entry. Zero partitions give zero classes.
		int classes = maximumClass + 1;
		this.classDimensions = new int[classes];
		this.classSubclasses = new int[classes];
		this.classMasterbooks = new int[classes];
		this.subclassBooks = new int[classes][];

		for (int i = 0; i < classes; ++i) {
			// Dimensions run from 1 to 8. A partition adds that many curve points.
			this.classDimensions[i] = reader.readBits(3) + 1;
			this.classSubclasses[i] = reader.readBits(2);
			if (this.classSubclasses[i] != 0) {
				this.classMasterbooks[i] = reader.readBits(8);
			}

			// A class with s subclass bits has 2^s books. A stored 0 becomes -1, meaning no book.
			this.subclassBooks[i] = new int[1 << this.classSubclasses[i]];
			for (int j = 0; j < this.subclassBooks[i].length; ++j) {
				this.subclassBooks[i][j] = reader.readBits(8) - 1;
			}
		}

		this.multiplier = reader.readBits(2) + 1;
		int rangeBits = reader.readBits(4);
		// Points 0 and 1 are the curve's ends at x = 0 and x = 2^rangeBits; for example, rangeBits
		// 7 puts the far end at 128.
		int points = 2;
		for (int i = 0; i < partitions; ++i) {
			points += this.classDimensions[this.partitionClasses[i]];
		}

		this.xList = new int[points];
		this.xList[0] = 0;
		this.xList[1] = 1 << rangeBits;
		int index = 2;
		for (int i = 0; i < partitions; ++i) {
			for (int j = 0; j < this.classDimensions[this.partitionClasses[i]]; ++j) {
				this.xList[index++] = reader.readBits(rangeBits);
			}
		}

		this.sortedOrder = new int[points];
		for (int i = 0; i < points; ++i) {
			this.sortedOrder[i] = i;
		}

		// Insertion sort by x. Points with equal x keep their index order.
		for (int i = 1; i < points; ++i) {
			int point = this.sortedOrder[i];
			int j = i - 1;
			while (j >= 0 && this.xList[this.sortedOrder[j]] > this.xList[point]) {
				this.sortedOrder[j + 1] = this.sortedOrder[j];
				--j;
			}

			this.sortedOrder[j + 1] = point;
		}

		// For each point, the earlier points with the nearest x below and above it.
		this.lowNeighbor = new int[points];
		this.highNeighbor = new int[points];
		// Every search starts from the two end points. Only points with a lower index are
		// candidates.
		for (int i = 2; i < points; ++i) {
			int low = 0;
			int high = 1;
			int lowX = 0;
			int highX = this.xList[1];
			for (int j = 0; j < i; ++j) {
				int x = this.xList[j];
				// The comparisons are strict, so a point whose x equals this point's x is never
				// its neighbour.
				if (x > lowX && x < this.xList[i]) {
					low = j;
					lowX = x;
				}

				if (x < highX && x > this.xList[i]) {
					high = j;
					highX = x;
				}
			}

			this.lowNeighbor[i] = low;
			this.highNeighbor[i] = high;
		}
	}

	/**
	 * Reads this floor's values for one packet. The result reports inactive when the packet's
	 * nonzero bit is clear; the residue of such a channel is then silent.
	 */
	static FloorDecoder create(Floor floor, BitReader reader, Codebook[] codebooks) {
		if (reader.readBit() == 0) {
			return new FloorDecoder(floor, null);
		}

		int range = FloorDecoder.RANGES[floor.multiplier - 1];
		int bits = AbstractSocket.highestSetBit(range - 1, -23187275);
		int[] values = new int[floor.xList.length];
		values[0] = reader.readBits(bits);
		values[1] = reader.readBits(bits);
		int offset = 2;

		for (int i = 0; i < floor.partitionClasses.length; ++i) {
			int cls = floor.partitionClasses[i];
			int subclassBits = floor.classSubclasses[cls];
			int mask = (1 << subclassBits) - 1;
			int selector = 0;
			if (subclassBits > 0) {
				// The master book's value picks a subclass book for each dimension, lowest bits
				// first, subclassBits bits per dimension.
				selector = Codebook.decodeScalar(codebooks[floor.classMasterbooks[cls]], reader);
			}

			for (int j = 0; j < floor.classDimensions[cls]; ++j) {
				int book = floor.subclassBooks[cls][selector & mask];
				selector >>>= subclassBits;
				// A book of -1 reads no bits and gives 0.
				values[offset++] = book >= 0 ? Codebook.decodeScalar(codebooks[book], reader) : 0;
			}
		}

		return new FloorDecoder(floor, values);
	}

	static FloorDecoder decodeFloor(Floor floor, BitReader reader, Codebook[] codebooks) {
		return create(floor, reader, codebooks);
	}
}
