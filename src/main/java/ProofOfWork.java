/*
 * Implements a hash-based proof of work. The challenge string is followed by the nonce in hex,
 * encoded as UTF-8 and hashed with SHA-256, and the nonce passes when the digest starts with at
 * least the required number of zero bits. Every hashing path resets and reuses the single digest
 * field, so calls on one instance must not overlap. Several methods repeat the same hashing,
 * digest creation or bit counting.
 */
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class ProofOfWork implements Verifier {

	final static String digestAlgorithm = "SHA-256";

	/**
	 * This digest is shared by all the instance hashing methods and by computeSeededDigest, and
	 * each of them resets it before updating.
	 */
	final MessageDigest digest = DigestLevel.createSha256(this);

	boolean meetsDifficulty(int difficulty, String content, long nonce) {
		byte[] hash = computeSeededDigest(this, content, nonce);
		int count = leadingZeroBitCount(hash);
		return count >= difficulty;
	}

	byte[] hashStringAndLong(String str, long nonce) {
		StringBuilder msg = new StringBuilder();
		// Long.toHexString writes lowercase unsigned hex without leading zeros. So challenge abc
		// with nonce 26 hashes abc1a, and nonce -1 appends sixteen f characters.
		msg.append(str).append(Long.toHexString(nonce));
		digest.reset();
		try {
			// Every Java platform must support UTF-8, so this catch is not expected to run.
			digest.update(msg.toString().getBytes("UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return digest.digest();
	}

	static int leadingZeroBits(byte b) {
		if (b == 0)
			return 8;
		int count = 0;
		// Masking to 0..255 keeps a negative byte from sign-extending. The loop ends because a
		// nonzero value reaches bit 7 within seven shifts: 0x10 shifts three times and returns 3.
		int unsignedByte = b & 0xFF;
		// Assumes unsignedByte will be 1 <= unsignedByte <= 255
		while ((unsignedByte & 0x80) == 0) {
			count++;
			unsignedByte <<= 1;
		}
		return count;
	}

	boolean checkDifficulty(int difficulty, String challenge, long nonce) {
		// Verify that the digest of challenge + hex(nonce) starts with at least difficulty zero bits
		byte[] hash = computeSeededDigest(this, challenge, nonce);
		int zeroBits = leadingZeroBitCount(hash);
		return zeroBits >= difficulty;
	}

	ProofOfWork(SetupToken dummyArg) {
		super();
	}

	static int byteLeadingZeros(byte b) {
		if (b == 0)
			return 8;

		int n = 0;
		int v = b & 255;
		while ((v & 0x80) == 0) {
			n++;
			v <<= 1;
		}
		return n;
	}

	MessageDigest createDigest() {
		try {
			// Every Java platform must provide SHA-256, so the null return is not expected.
			return MessageDigest.getInstance("SHA-256");
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
			return null;
		}
	}

	static int maskedLeadingZeros(byte b) {
		if (b == 0)
			return 8;
		int n = 0;
		int v = b & 0xd9b7450;
		while ((v & 0x80) == 0) {
			n++;
			v <<= 1;
		}
		return n;
	}

	/**
	 * Adds each byte's leading zero bits and stops after the first byte that is not zero. A hash
	 * starting 00 00 1F counts 8 + 8 + 3 = 19, and an all-zero 32-byte digest gives 256.
	 */
	static int leadingZeroBitCount(byte[] hash) {
		int zeros = 0;
		for (byte b : hash) {
			int z = singleByteZeroBits(b);
			zeros += z;
			if (z != 8)
				break;
		}
		return zeros;
	}

	/**
	 * Hashes with the digest of the given instance rather than one of its own. digest() returns
	 * the hash and also resets that object for the next caller.
	 */
	public static byte[] computeSeededDigest(ProofOfWork pow, String challenge, long nonce) {
		if (pow == null) {
			pow.hashInput(challenge, nonce);
		}
		StringBuilder msg = new StringBuilder();
		msg.append(challenge).append(Long.toHexString(nonce));
		pow.digest.reset();
		try {
			pow.digest.update(msg.toString().getBytes("UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		byte[] hash = pow.digest.digest();
		return hash;
	}

	static int singleByteZeroBits(byte b) {
		if (b == 0)
			return 8;
		int n = 0;
		int v = b & 255;
		while ((v & 0x80) == 0) {
			n++;
			v <<= 1;
		}
		return n;
	}

	byte[] hashEntry(String challenge, long nonce) {
		StringBuilder msg = new StringBuilder();

		msg.append(challenge).append(Long.toHexString(nonce));
		digest.reset();
		try {
			digest.update(msg.toString().getBytes("UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return digest.digest();
	}

	static int zeroBitCount(byte[] bytes) {
		int zeroBits = 0;
		for (byte b : bytes) {
			int z = singleByteZeroBits(b);
			zeroBits += z;
			if (z != 8)
				break;
		}
		return zeroBits;
	}

	/**
	 * A targetBits of zero or less accepts any nonce, since the count is never negative.
	 */
	boolean verifyDifficulty(int targetBits, String challenge, long nonce) {
		byte[] hash = computeSeededDigest(this, challenge, nonce);
		int bits = leadingZeroBitCount(hash);
		return bits >= targetBits;
	}

	MessageDigest newDigest() {
		try {
			return MessageDigest.getInstance("SHA-256");
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
			return null;
		}
	}

	byte[] hashInput(String challenge, long nonce) {
		StringBuilder message = new StringBuilder();
		message.append(challenge).append(Long.toHexString(nonce));
		digest.reset();
		try {
			digest.update(message.toString().getBytes("UTF-8"));
		} catch (UnsupportedEncodingException ex) {
			ex.printStackTrace();
		}
		return digest.digest();
	}

	MessageDigest sha256Digest() {
		try {
			return MessageDigest.getInstance("SHA-256");
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Returns the table array itself, so writes through the result change the TableData.
	 */
	public static int[][] tableOf(TableData pow) {
		return pow.table;
	}

	MessageDigest initDigest() {
		try {
			return MessageDigest.getInstance("SHA-256");
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
			return null;
		}
	}

}
