/**
 * Declares no members; ProofOfWork implements it.
 */
public interface Verifier {

}
