/**
 * The argument of ProofOfWork's token constructor; it carries nothing that constructor reads.
 */
public final class SetupToken {
}
