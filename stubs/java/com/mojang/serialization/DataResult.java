// Stand-in for DataFixerUpper com.mojang.serialization.DataResult (a value or an error message, with optional partial value).
package com.mojang.serialization;

import java.util.Optional;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Supplier;
import java.util.function.UnaryOperator;

public final class DataResult<R> {
    private final R value;
    private final String message;

    private DataResult(R value, String message) { this.value = value; this.message = message; }
    public static <R> DataResult<R> success(R value) { return new DataResult<>(value, null); }
    /**
     * The message is built at once here, while the library keeps the supplier and calls it only
     * when the message is read.
     */
    public static <R> DataResult<R> error(Supplier<String> message) { return new DataResult<>(null, message.get()); }
    public static <R> DataResult<R> error(Supplier<String> message, R partial) { return new DataResult<>(partial, message.get()); }
    public Optional<R> result() { return message == null ? Optional.of(value) : Optional.empty(); }
    public Optional<PartialResult<R>> error() { return message == null ? Optional.empty() : Optional.of(new PartialResult<>(message, Optional.ofNullable(value))); }
    public boolean isSuccess() { return message == null; }
    public <U> DataResult<U> map(Function<? super R, ? extends U> f) { return new DataResult<>(value == null ? null : f.apply(value), message); }
    public <U> DataResult<U> flatMap(Function<? super R, ? extends DataResult<U>> f) {
        if (value == null) return new DataResult<>(null, message);
        DataResult<U> next = f.apply(value);
        return message == null ? next : new DataResult<>(next.value, next.message == null ? message : message + "; " + next.message);
    }
    public DataResult<R> mapError(UnaryOperator<String> f) { return message == null ? this : new DataResult<>(value, f.apply(message)); }
    public Optional<R> resultOrPartial(Consumer<String> onError) { if (message != null) onError.accept(message); return Optional.ofNullable(value); }
    public R getOrThrow(boolean allowPartial, Consumer<String> onError) {
        if (message == null) return value;
        onError.accept(message);
        if (allowPartial && value != null) return value;
        throw new RuntimeException(message);
    }
    @Override public String toString() { return message == null ? "DataResult.Success[" + value + "]" : "DataResult.Error['" + message + "']"; }

    public record PartialResult<R>(String message, Optional<R> partialResult) {}
}
