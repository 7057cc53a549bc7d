// Stand-in for DataFixerUpper com.mojang.serialization.DynamicOps (how a codec reads and writes one data format; maps are string-keyed here).
package com.mojang.serialization;

import java.util.Map;
import java.util.stream.Stream;

/**
 * Lacks the library's byte, int and long buffer methods, and reads maps as a string-keyed map
 * rather than a stream of key-value pairs.
 */
public interface DynamicOps<T> {
    T empty();
    T createNumeric(Number value);
    T createBoolean(boolean value);
    T createString(String value);
    T createList(Stream<T> values);
    T createMap(Map<String, T> values);
    DataResult<Number> getNumberValue(T input);
    DataResult<String> getStringValue(T input);
    DataResult<Stream<T>> getStream(T input);
    DataResult<Map<String, T>> getMapValues(T input);
    default DataResult<Boolean> getBooleanValue(T input) { return getNumberValue(input).map(n -> n.byteValue() != 0); }
    default T createByte(byte value) { return createNumeric(value); }
    default T createInt(int value) { return createNumeric(value); }
    default T createLong(long value) { return createNumeric(value); }
    default T createFloat(float value) { return createNumeric(value); }
    default T createDouble(double value) { return createNumeric(value); }
}
