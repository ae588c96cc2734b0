package unnamed;

/**
 * Descriptor that just carries one payload.
 */
public final class PayloadHolder implements Descriptor {
    public final Payload payload;

    public PayloadHolder(Payload payload) {
        this.payload = payload;
    }
}
