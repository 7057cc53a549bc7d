/*
 * Pairs a grid index with the height it was queued at.
 */
package dev.ellaren.world.descent;

record Step(int index, int height) {}
