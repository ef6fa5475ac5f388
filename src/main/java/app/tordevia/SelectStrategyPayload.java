/*
 * Value holder for a strategy int whose equals and hashCode both use only that int, so two
 * instances built with 2 are equal and hash alike.
 */
package app.tordevia;

import app.util.StringHelpers;

public final class SelectStrategyPayload {

    public final int strategy;

    public SelectStrategyPayload(int i) {
        this.strategy = i;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof SelectStrategyPayload)) {
            return false;
        }
        return this.strategy == ((SelectStrategyPayload) obj).strategy;
    }

    @Override
    public int hashCode() {
        return Integer.hashCode(this.strategy);
    }

    @Override
    public String toString() {
        return StringHelpers.appendIntChar(StringHelpers.newBuilderString("SelectStrategyPayload(strategy="), this.strategy, ')');
    }
}
