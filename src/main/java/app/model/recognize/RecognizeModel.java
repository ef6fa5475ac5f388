/*
 * Immutable value pairing a name with a recognizeModel flag; equality, hashing and text are all
 * built from both fields.
 */
package app.model.recognize;

import kotlin.jvm.internal.Intrinsics;

public final class RecognizeModel {
    
    public final String name;
    
    public final boolean recognizeModel;
    
    public RecognizeModel(String name, boolean recognizeModel) {
        this.name = name;
        this.recognizeModel = recognizeModel;
    }
    
    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof RecognizeModel)) {
            return false;
        }
        RecognizeModel model = (RecognizeModel) other;
        // Intrinsics.areEqual treats two null names as equal.
        if (!Intrinsics.areEqual(this.name, model.name)) {
            return false;
        }
        return this.recognizeModel == model.recognizeModel;
    }
    
    @Override
    public int hashCode() {
        // The hash is the name's hash times 31, plus 1 when the flag is true. For name "a" (hash
        // 97) and true: 97 * 31 = 3007, plus 1 gives 3008. A null name throws NullPointerException
        // here.
        int hashCode = this.name.hashCode() * 31;
        boolean recognize = this.recognizeModel;
        return hashCode + (recognize ? 1 : recognize ? 1 : 0);
    }
    
    @Override
    public String toString() {
        return "Model(name=" + this.name + ", recognizeModel=" + this.recognizeModel + ')';
    }
    
}
