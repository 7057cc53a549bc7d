/*
 * Builds a square biome and structure preview centred on a given block position and writes it to
 * disk as JSON, binary, PNG and CSV files. run takes a preview copy from the context and samples
 * surface and Y=0 biomes every 16 blocks into two byte grids of palette indices. It then gathers
 * accepted structure plans from nearby regions as markers, builds a report and hands everything to
 * save. counts turns a grid into per-biome patch statistics, encode and decode round-trip a Data
 * value through gzip, and image draws plain or annotated maps.
 */
package dev.ellaren.world.descent.atlas;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import dev.ellaren.world.descent.DescentContext;

import java.awt.Color;
import java.awt.Font;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.CancellationException;
import java.util.function.BiConsumer;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import javax.imageio.ImageIO;

import net.minecraft.core.Holder;
import net.minecraft.tags.BiomeTags;
import net.minecraft.world.level.biome.Biome;

import twilightforest.TwilightForestMod;

public final class AtlasSurvey {
	/**
	 * SPAN is the side of the square in blocks, and WIDTH = 20000 / 16 = 1250 samples per row, so
	 * each layer grid holds 1250 × 1250 = 1,562,500 one-byte cells. The same constants size the
	 * images and are checked by decode, so changing them makes saved atlases unreadable.
	 */
	public static final int SPAN = 20_000, STEP = 16, WIDTH = SPAN / STEP, UNDERGROUND_Y = 0;
	public static final String VERSION = "0.1.0-atlas1";
	public static final Gson JSON = new GsonBuilder().setPrettyPrinting().create();

	/**
	 * color is a packed 0xRRGGBB value used directly for map pixels and legend swatches.
	 */
	public record Style(String id, String name, int color) {}
	/**
	 * chunkX and chunkZ give the start chunk and x, y, z the locate position; region is the id of
	 * the region whose plan produced the structure.
	 */
	public record Marker(String id, String name, int x, int y, int z, int chunkX, int chunkZ, int pieces, long region) {}
	/**
	 * surface and underground are WIDTH × WIDTH grids of palette indices stored row by row (index
	 * = z * WIDTH + x) and read unsigned with & 255. The markers are also embedded in report,
	 * which is how decode recovers them.
	 */
	public record Data(int centerX, int centerZ, List<Style> palette, byte[] surface, byte[] underground, List<Marker> markers, JsonObject report) {}

	/**
	 * Insertion order is kept, and it fixes the order of the report's structure counts,
	 * structures.csv and the image legend.
	 */
	public static final Map<String, String> STRUCTURES;

	static {
		var m = new LinkedHashMap<String, String>();
		// ids and names are parallel arrays paired by position, so an entry must go into both at
		// the same place.
		String[] ids = {"dark_tower", "knight_stronghold", "naga_courtyard", "lich_tower", "hedge_maze",
			"small_hollow_hill", "medium_hollow_hill", "large_hollow_hill", "mushroom_tower", "quest_grove",
			"labyrinth", "hydra_lair", "yeti_cave", "aurora_palace", "troll_cave", "final_castle"};
		String[] names = {"幽冥高塔", "黑松骑士要塞", "娜迦庭院", "巫妖塔", "树篱迷宫",
			"小型空心山丘", "中型空心山丘", "大型空心山丘", "蘑菇塔", "任务树丛",
			"牛头人迷宫", "九头蛇巢穴", "雪怪洞穴", "极光宫殿", "巨魔洞窟", "最终城堡"};
		for (var i = 0; i < ids.length; i++) m.put(ids[i], names[i]);
		STRUCTURES = Collections.unmodifiableMap(m);
	}

	private static JsonObject names() {
		// Reads the language file from the classpath on every call; run uses it to find palette
		// display names.
		try (var in = AtlasSurvey.class.getResourceAsStream("/assets/ellaren/lang/zh_cn.json")) {
			return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	private static int color(String s) {
		// The first matching test wins, so a specific name is tested before a general one it
		// contains: fire_swamp before swamp, glacier before snow. lake and stream must match
		// exactly, and anything unmatched gets the default green.
		int c = s.contains("dark") ? 0x453A67 :
			s.contains("mushroom") ? 0xAB6D8E :
			s.contains("enchanted") ? 0x45BBAE :
			s.contains("fire_swamp") ? 0xCE6B35 :
			s.contains("swamp") ? 0x6D8051 :
			s.contains("glacier") ? 0x8BD8E5 :
			s.contains("snow") ? 0xB7C9DE :
			s.contains("final_plateau") ? 0xC5B293 :
			s.contains("thorn") ? 0x8B5E69 :
			s.contains("highland") ? 0x9b8676 :
			s.equals("lake") ? 0x365FBA :
			s.equals("stream") ? 0x5DAAE0 :
			s.contains("firefly") ? 0xA2B94F :
			s.contains("spooky") ? 0x766A8B :
			s.contains("clearing") ? 0xAAC775 :
			s.contains("oak") ? 0xB6A565 :
			s.contains("dense") ? 0x39764B :
			0x61985E;
		// Edge and underground variants keep their base hue but are tinted. For a dark edge biome,
		// red becomes 69 * 0.65 + 210 * 0.35 = 118.35, truncated to 118.
		if (s.contains("edge")) c = blend(c, 0xD2D9C5, 0.35);
		if (s.contains("underground")) c = blend(c, 0x26283B, 0.28);
		return c;
	}

	private static int blend(int a, int b, double t) {
		// Mixes each 8-bit channel linearly, with t as the share of b. Each channel is truncated
		// to int before shifting, and no alpha bits are set.
		return (int)((a >> 16 & 255) * (1 - t) + (b >> 16 & 255) * t) << 16
			| (int)((a >> 8 & 255) * (1 - t) + (b >> 8 & 255) * t) << 8
			| (int)((a & 255) * (1 - t) + (b & 255) * t);
	}

	private static void cancelled() {
		// Checks the interrupt flag without clearing it. run calls this once per 64-sample tile
		// and once per region, so a cancel takes effect at the next of those points.
		if (Thread.currentThread().isInterrupted()) throw new CancellationException("Preview cancelled");
	}

	/**
	 * progress receives a percentage and a status text: 0 to 65 during biome sampling, 65 to 95
	 * during structure placement, then 96 and 100. An interrupt ends the run with
	 * CancellationException.
	 */
	public static Data run(DescentContext live, int cx, int cz, BiConsumer<Integer, String> progress, Path output)
		throws IOException {
		var began = System.nanoTime();
		Files.createDirectories(output);
		// All sampling goes through this copy, and the finally block below releases it on success,
		// cancellation or error alike.
		var preview = live.previewCopy();
		try {
			// Indices 0 and 1 are reserved for host-world land and water.
			var palette = new ArrayList<Style>();
			palette.add(new Style("host:land", "主世界其他陆地", 0xD0D2BE));
			palette.add(new Style("host:water", "主世界水域", 0x263F65));
			var names = names();
			// Maps a full biome id to its palette index, so each sampled holder becomes one byte.
			var indices = new HashMap<String, Integer>();
			// Only descent biome ids get entries, sorted so the same set of biomes always receives
			// the same indices, starting at 2.
			preview.source().m_207840_().stream()
				.map(h -> h.m_203543_().orElseThrow().m_135782_().toString())
				.filter(id -> id.startsWith("ellaren:descent/v1/"))
				.sorted()
				.forEach(id -> {
					var path = id.substring("ellaren:descent/v1/".length());
					var key = "biome.ellaren.descent/v1/" + path;
					indices.put(id, palette.size());
					// Falls back to the bare path when the language file has no entry for the key.
					palette.add(new Style(id, names.has(key) ? names.get(key).getAsString() : path, color(path)));
				});
			// minX and minZ are the inclusive corner of a half-open square; with cx = 0 it runs
			// from -10000 up to, but not including, 10000.
			var minX = cx - SPAN / 2;
			var minZ = cz - SPAN / 2;
			var surface = new byte[WIDTH * WIDTH];
			var underground = new byte[surface.length];
			var regionsByTheme = new TreeMap<String, Set<Long>>();
			// Tiles only pace cancellation checks and progress: ceil(1250 / 64) = 20 per side
			// gives 400 in all. The last row and column are 1250 - 19 * 64 = 34 samples wide.
			var tile = 64; var tiles = (int) Math.ceil((double) WIDTH / tile); var done = 0;
			for (var tz = 0; tz < WIDTH; tz += tile) {
				for (var tx = 0; tx < WIDTH; tx += tile) {
					cancelled();
					for (var iz = tz; iz < Math.min(WIDTH, tz + tile); iz++) for (var ix = tx; ix < Math.min(WIDTH, tx + tile); ix++) {
						// Each sample is the centre of its 16-block cell: with cx = 0 and ix = 0,
						// x = -10000 + 0 + 8 = -9992.
						var x = minX + ix * STEP + STEP / 2; var z = minZ + iz * STEP + STEP / 2; var i = iz * WIDTH + ix;
						// Biome queries take quart (4-block) coordinates.
						var top = preview.source().m_203407_(x >> 2, preview.level().m_151558_() - 4 >> 2, z >> 2, preview.random().m_224579_());
						// The underground layer uses the fixed Y of 0 rather than the height taken
						// from the level for the surface query.
						var bottom = preview.source().m_203407_(x >> 2, UNDERGROUND_Y >> 2, z >> 2, preview.random().m_224579_());
						surface[i] = (byte) index(top, indices); underground[i] = (byte) index(bottom, indices);
						// Regions are only counted where the surface sample is a descent biome, so
						// host indices 0 and 1 never add a theme.
						if ((surface[i] & 255) >= 2) {
							// x >> 2 << 2 rounds down to a multiple of 4, negatives included
							// (-9990 becomes -9992), matching the quart cell of the biome sample.
							var r = preview.terrain().regions().sample(x >> 2 << 2, z >> 2 << 2);
							// A set per theme, so a region hit by many samples counts once.
							regionsByTheme.computeIfAbsent(r.theme(), ignored -> new HashSet<>()).add(r.id());
						}
					}
					// Uses integer progress: after 200 of 400 tiles it reports 200 * 65 / 400 =
					// 32.
					progress.accept(++done * 65 / (tiles * tiles), "群系采样 " + done + " / " + tiles * tiles);
				}
			}
			var markers = new ArrayList<Marker>(); var plans = new JsonArray(); var seen = new HashSet<String>();
			// The search radius reaches the square's corners: ceil(sqrt(2) * 10000) = 14143 blocks
			// from the centre.
			var regions = preview.terrain().regions().nearby(cx, cz, (int) Math.ceil(Math.sqrt(2) * SPAN / 2.0)); var ri = 0;
			for (var r : regions) {
				cancelled();
				// Progress is reported before the region is filtered, so skipped regions still
				// advance the 65 to 95 band.
				progress.accept(65 + ri++ * 30 / Math.max(1, regions.size()), "结构选址 " + ri + " / " + regions.size() + " · " + r.theme());
				// Skips a region only when its radius plus 512 blocks lies wholly beyond one side
				// of the square. Every other region is planned, and its structures are still
				// checked one by one below.
				if (r.centerX() + r.radius() + 512.0 < minX || r.centerZ() + r.radius() + 512.0 < minZ
					|| r.centerX() - r.radius() - 512.0 >= minX + SPAN || r.centerZ() - r.radius() - 512.0 >= minZ + SPAN) continue;
				// Each planned region gets a diagnostics row listing its rejected entries, whether
				// or not anything is accepted.
				var plan = preview.landmarks().plan(r); var row = new JsonObject();
				row.addProperty("region", r.id()); row.addProperty("theme", r.theme()); row.add("rejected", JSON.toJsonTree(plan.rejected()));
				plans.add(row);
				for (var s : plan.accepted()) {
					// The key joins the structure id with the packed start chunk, so a structure
					// reached through several regions becomes a single marker.
					var p = s.locatePos(); var key = s.id() + ":" + s.chunk().m_45588_();
					// Keeps a marker only if its locate point lies inside the half-open square and
					// passes the level check on the position. seen.add comes last, so a rejected
					// position never reserves its key.
					if (p.m_123341_() >= minX && p.m_123341_() < minX + SPAN && p.m_123343_() >= minZ
						&& p.m_123343_() < minZ + SPAN && preview.level().m_6857_().m_61937_(p) && seen.add(key))
						markers.add(new Marker(s.id(), STRUCTURES.get(s.id()), p.m_123341_(), p.m_123342_(), p.m_123343_(),
							s.chunk().f_45578_, s.chunk().f_45579_, s.pieceCount(), r.id()));
				}
				// Rewritten after each region, so partial results stay on disk if the run is later
				// cancelled or fails.
				Files.writeString(output.resolve("progress-structures.json"), JSON.toJson(markers), StandardCharsets.UTF_8);
			}
			progress.accept(96, "统计连通片区与导出地图");
			var report = new JsonObject();
			report.addProperty("version", VERSION); report.addProperty("seed", preview.level().m_7328_());
			report.addProperty("dimension", preview.level().m_46472_().m_135782_().toString());
			report.addProperty("center_x", cx); report.addProperty("center_z", cz);
			report.addProperty("min_x_inclusive", minX); report.addProperty("min_z_inclusive", minZ);
			report.addProperty("max_x_exclusive", minX + SPAN); report.addProperty("max_z_exclusive", minZ + SPAN);
			report.addProperty("span_blocks", SPAN); report.addProperty("sample_step", STEP);
			report.addProperty("samples_per_layer", surface.length);
			report.addProperty("surface_query_y", preview.level().m_151558_() - 4); report.addProperty("underground_query_y", UNDERGROUND_Y);
			report.addProperty("biome_count_method", "16-block cell-center quart biome samples; four-neighbor connected components clipped to square; area is sample estimate. Underground is the Y=0 horizontal slice, not a 3D cave count.");
			report.addProperty("structure_count_method", "Accepted native structure plans, deduplicated by type and start chunk, entry/locate point inside half-open square. No chunk generation. Existing explored chunks may differ; not a saved-structure census.");
			report.add("surface_biomes", counts(surface, palette));
			report.add("underground_biomes", counts(underground, palette));
			// Counts distinct region ids per theme; the TreeMap sorts the themes by name.
			var themes = new JsonObject(); regionsByTheme.forEach((k, v) -> themes.addProperty(k, v.size()));
			report.add("sampled_theme_regions", themes);
			var structureCounts = new JsonArray();
			// Adds one entry per known structure in STRUCTURES order, zero counts included. Ids
			// get the twilightforest: prefix, which image strips again.
			STRUCTURES.forEach((k, v) -> { var o = new JsonObject(); o.addProperty("id", "twilightforest:" + k); o.addProperty("name", v); o.addProperty("count", markers.stream().filter(m -> m.id().equals(k)).count()); structureCounts.add(o); });
			report.add("structures", structureCounts); report.add("markers", JSON.toJsonTree(markers));
			report.add("region_diagnostics", plans); report.addProperty("elapsed_seconds", (System.nanoTime() - began) / 1_000_000_000.0);
			report.addProperty("complete", true);
			// Palette and markers are copied into unmodifiable lists; the grids are passed as they
			// are.
			var result = new Data(cx, cz, List.copyOf(palette), surface, underground, List.copyOf(markers), report);
			// save runs before 100 is reported, so a failed write surfaces as an exception rather
			// than a finished preview.
			save(result, output); progress.accept(100, "预览完成 · " + markers.size() + "处结构"); return result;
		} finally {
			preview.releasePreview();
		}
	}

	// Unknown biomes fall back to host water (1) for ocean/river tags, otherwise host land (0).
	private static int index(Holder<Biome> biome, Map<String, Integer> indices) {
		var id = biome.m_203543_().orElseThrow().m_135782_().toString(); var p = indices.get(id);
		return p != null ? p : biome.m_203656_(BiomeTags.f_207603_) || biome.m_203656_(BiomeTags.f_207605_) ? 1 : 0;
	}

	/**
	 * Returns one row per descent biome (index 2 and up). Host indices 0 and 1 are tallied in
	 * cells but get no row, yet area_percent is taken over all samples, host included.
	 */
	static JsonArray counts(byte[] grid, List<Style> palette) {
		var cells = new int[palette.size()]; var patches = new int[palette.size()]; var largest = new int[palette.size()];
		// All fills share queue: each one restarts head and tail at 0, so when it ends, tail
		// equals that patch's size.
		var queue = new int[grid.length]; var visited = new boolean[grid.length];
		for (var v : grid) cells[v & 255]++;
		// Flood fill four-neighbor patches of each descent biome.
		for (var i = 0; i < grid.length; i++) {
			var id = grid[i] & 255;
			// Host cells never start a fill, and a visited cell already belongs to a counted
			// patch.
			if (id < 2 || visited[i]) continue;
			patches[id]++; var head = 0; var tail = 0; queue[tail++] = i; visited[i] = true;
			while (head < tail) {
				var at = queue[head++]; var x = at % WIDTH;
				// The column test removes left and right neighbours at row edges, so a patch
				// cannot wrap from one row's end to the next row's start. Above and below are cut
				// off by the bounds check that follows; -1 marks a missing neighbour.
				for (var n : new int[]{x > 0 ? at - 1 : -1, x < WIDTH - 1 ? at + 1 : -1, at - WIDTH, at + WIDTH}) {
					if (n < 0 || n >= grid.length || visited[n] || (grid[n] & 255) != id) continue;
					visited[n] = true; queue[tail++] = n;
				}
			}
			largest[id] = Math.max(largest[id], tail);
		}
		var result = new JsonArray();
		for (var i = 2; i < palette.size(); i++) {
			var style = palette.get(i); var o = new JsonObject();
			o.addProperty("id", style.id()); o.addProperty("name", style.name()); o.addProperty("patches", patches[i]);
			// Each sample stands for a 16 × 16 cell, so 1,000 cells estimate 256,000 blocks; the
			// long cast keeps the product from overflowing.
			o.addProperty("sample_cells", cells[i]); o.addProperty("estimated_area_blocks", (long) cells[i] * STEP * STEP);
			o.addProperty("area_percent", cells[i] * 100.0 / grid.length); o.addProperty("largest_patch_cells", largest[i]);
			result.add(o);
		}
		return result;
	}

	/**
	 * Inside gzip the layout is: format 1, centre x and z, palette size, each entry as id, name
	 * and colour, grid length, surface bytes, underground bytes, then the report as
	 * length-prefixed UTF-8 JSON. decode reads the same fields in the same order.
	 */
	public static byte[] encode(Data d) throws IOException {
		var bytes = new ByteArrayOutputStream();
		// Closing the stream writes the gzip trailer, which is why bytes is read only after the
		// try block.
		try (var out = new DataOutputStream(new GZIPOutputStream(bytes))) {
			out.writeInt(1); out.writeInt(d.centerX()); out.writeInt(d.centerZ()); out.writeInt(d.palette().size());
			for (var s : d.palette()) { out.writeUTF(s.id()); out.writeUTF(s.name()); out.writeInt(s.color()); }
			out.writeInt(d.surface().length); out.write(d.surface()); out.write(d.underground());
			var report = JSON.toJson(d.report()).getBytes(StandardCharsets.UTF_8);
			out.writeInt(report.length); out.write(report);
		}
		return bytes.toByteArray();
	}

	public static Data decode(byte[] bytes) throws IOException {
		try (var in = new DataInputStream(new GZIPInputStream(new ByteArrayInputStream(bytes)))) {
			if (in.readInt() != 1) throw new IOException("Unknown atlas format");
			var cx = in.readInt(); var cz = in.readInt(); var size = in.readInt();
			// More than 255 entries could not be addressed by one unsigned byte, and fewer than 2
			// would lack the host entries.
			if (size < 2 || size > 255) throw new IOException("Invalid palette");
			var palette = new ArrayList<Style>();
			for (var i = 0; i < size; i++) palette.add(new Style(in.readUTF(), in.readUTF(), in.readInt()));
			var area = in.readInt();
			// Only atlases with the current WIDTH load, since a different size would misplace
			// every row.
			if (area != WIDTH * WIDTH) throw new IOException("Invalid map dimensions");
			var surface = in.readNBytes(area); var under = in.readNBytes(area); var length = in.readInt();
			// Caps the report buffer at 4,000,000 bytes before reading it.
			if (length < 0 || length > 4_000_000) throw new IOException("Invalid report length");
			var report = JsonParser.parseString(new String(in.readNBytes(length), StandardCharsets.UTF_8)).getAsJsonObject();
			// Markers are not stored separately; they are rebuilt from the report's markers array,
			// so decode relies on that array being present.
			var markers = new ArrayList<Marker>(); for (var e : report.getAsJsonArray("markers")) markers.add(JSON.fromJson(e, Marker.class));
			return new Data(cx, cz, List.copyOf(palette), surface, under, List.copyOf(markers), report);
		}
	}

	/**
	 * Writes report.json, atlas.bin.gz, surface.png, underground-y0.png, the annotated preview.png
	 * and two CSV summaries into output.
	 */
	public static void save(Data data, Path output) throws IOException {
		Files.createDirectories(output);
		Files.writeString(output.resolve("report.json"), JSON.toJson(data.report()), StandardCharsets.UTF_8);
		Files.write(output.resolve("atlas.bin.gz"), encode(data));
		image(data, data.surface(), output.resolve("surface.png"), false);
		image(data, data.underground(), output.resolve("underground-y0.png"), false);
		image(data, data.surface(), output.resolve("preview.png"), true);
		var csv = new StringBuilder("layer,id,name,patches,estimated_area_blocks,area_percent\n");
		// Rows come from surface_biomes and then underground_biomes, with the layer name as the
		// first column.
		for (var layer : List.of("surface", "underground")) for (var e : data.report().getAsJsonArray(layer + "_biomes")) {
			var o = e.getAsJsonObject(); csv.append(layer);
			for (var k : List.of("id", "name", "patches", "estimated_area_blocks", "area_percent")) csv.append(',').append(o.get(k).getAsString());
			csv.append('\n');
		}
		// The text is prefixed with a UTF-8 byte order mark.
		Files.writeString(output.resolve("biomes.csv"), "\uFEFF" + csv, StandardCharsets.UTF_8);
		csv = new StringBuilder("id,name,count\n");
		for (var e : data.report().getAsJsonArray("structures")) {
			var o = e.getAsJsonObject();
			csv.append(o.get("id").getAsString()).append(',').append(o.get("name").getAsString()).append(',')
				.append(o.get("count").getAsInt()).append('\n');
		}
		Files.writeString(output.resolve("structures.csv"), "\uFEFF" + csv, StandardCharsets.UTF_8);
	}

	private static void image(Data d, byte[] pixels, Path target, boolean annotated) throws IOException {
		// Plain images are WIDTH pixels square, one pixel per sample. The annotated one adds a
		// 46-pixel border and a 330-pixel legend column: 1250 + 92 + 330 = 1672 wide by 1342 high.
		var pad = annotated ? 46 : 0; var legend = annotated ? 330 : 0;
		var image = new BufferedImage(WIDTH + pad * 2 + legend, WIDTH + pad * 2, BufferedImage.TYPE_INT_RGB);
		var g = image.createGraphics(); g.setColor(new Color(0x131A28)); g.fillRect(0, 0, image.getWidth(), image.getHeight());
		for (var z = 0; z < WIDTH; z++) for (var x = 0; x < WIDTH; x++)
			image.setRGB(x + pad, z + pad, d.palette().get(pixels[z * WIDTH + x] & 255).color());
		if (annotated) {
			g.setFont(new Font("Microsoft YaHei", Font.BOLD, 20)); g.setColor(Color.WHITE);
			g.drawString("[暮色降临]主世界暮色群系 · 20,000 × 20,000 · 结构与群系预览", pad, 29);
			g.setFont(new Font("Microsoft YaHei", Font.PLAIN, 14));
			var icons = new HashMap<String, BufferedImage>();
			// Builds one 16 × 16 icon per known structure by drawing its layers in order onto a
			// transparent image, so later layers cover earlier ones.
			for (var id : STRUCTURES.keySet()) {
				var composite = new BufferedImage(16, 16, BufferedImage.TYPE_INT_ARGB);
				var iconGraphics = composite.createGraphics();
				iconGraphics.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_NEAREST_NEIGHBOR);
				for (var icon : AtlasIcons.layers(id)) {
					var asset = "/assets/" + icon.texture().m_135827_() + "/" + icon.texture().m_135815_();
					try (var in = TwilightForestMod.class.getResourceAsStream(asset)) {
						if (in == null) throw new IOException("Missing native atlas texture: " + asset);
						// unit is the pixel size of one sheet cell, found by dividing the sheet
						// width by icon.sheet(); u, v and size count in those cells. A missing
						// texture aborts the whole image with IOException.
						var sheet = ImageIO.read(in); var unit = sheet.getWidth() / icon.sheet();
						iconGraphics.drawImage(sheet.getSubimage(icon.u() * unit, icon.v() * unit, icon.size() * unit, icon.size() * unit), 0, 0, 16, 16, null);
					}
				}
				iconGraphics.dispose(); icons.put(id, composite);
			}
			g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_NEAREST_NEIGHBOR);
			for (var m : d.markers()) {
				// Converts block coordinates to pixels measured from the square's corner. With
				// centre 0 and m.x() = 160, (160 + 10000) / 16 = 635, plus the 46-pixel border
				// gives 681, and the 20-pixel icon is centred there.
				var x = pad + (m.x() - d.centerX() + SPAN / 2) / STEP;
				var z = pad + (m.z() - d.centerZ() + SPAN / 2) / STEP;
				g.drawImage(icons.get(m.id()), x - 10, z - 10, 20, 20, null);
			}
			var x = WIDTH + pad + 18; var y = 60;
			g.setColor(Color.WHITE); g.drawString("中心 " + d.centerX() + ", " + d.centerZ(), x, y); y += 23;
			g.drawString("每像素16格 · 北↑ · 生成规则预览", x, y); y += 30;
			// Legend order and counts come from the report, and the stripped id finds the cached
			// icon.
			for (var e : d.report().getAsJsonArray("structures")) {
				var o = e.getAsJsonObject(); var id = o.get("id").getAsString().replace("twilightforest:", "");
					g.drawImage(icons.get(id), x, y - 14, 16, 16, null);
				g.setColor(new Color(0xE0CC9E)); g.drawString(o.get("name").getAsString() + "  " + o.get("count").getAsInt(), x + 23, y); y += 22;
			}
			y += 16;
			for (var n = 2; n < d.palette().size(); n++) {
				// Underground variants are left out of the legend because this image shows the
				// surface layer.
				var s = d.palette().get(n); if (s.id().contains("underground")) continue;
				g.setColor(new Color(s.color())); g.fillRect(x, y - 10, 12, 12); g.setColor(Color.WHITE);
				g.drawString(s.name(), x + 19, y); y += 21;
			}
			g.setColor(Color.WHITE);
			g.drawString("结构：原生选址通过数；旧区块可能不同。群系：16格采样四邻接片区，地下另见Y=0图层。", pad, WIDTH + pad + 27);
		}
		// Plain images get only the background and sample pixels before the graphics are disposed
		// and the PNG is written.
		g.dispose(); ImageIO.write(image, "png", target.toFile());
	}
}
