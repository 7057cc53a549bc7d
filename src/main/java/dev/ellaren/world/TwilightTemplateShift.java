/*
 * Declares one method taking a vertical offset dy for implementers to apply.
 */
package dev.ellaren.world;

public interface TwilightTemplateShift {
    void ellaren$shiftTemplate(int dy);
}
