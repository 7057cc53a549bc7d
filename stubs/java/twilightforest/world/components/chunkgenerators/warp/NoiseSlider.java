// Stand-in for Twilight Forest twilightforest.world.components.chunkgenerators.warp.NoiseSlider (slides density toward a target near a column end).
package twilightforest.world.components.chunkgenerators.warp;

/** Within size cells (after offset cells) of its end of the column, density is blended toward target. */
public record NoiseSlider(double target, int size, int offset) {
    /** distance: cells between the sampled cell and this slider's end of the column (0 = the end cell). */
    public double applySlide(double density, double distance) {
        if (this.size <= 0) return density;
        double t = (distance - this.offset) / this.size;
        return t >= 1 ? density : t <= 0 ? this.target : this.target + t * (density - this.target);
    }
}
