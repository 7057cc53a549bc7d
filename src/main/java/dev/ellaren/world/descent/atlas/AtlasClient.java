/*
 * Receives atlas status updates and chunked map payloads from the server, reassembles and decodes
 * the payload, builds two palette-coloured textures, and shows them in a pannable, zoomable screen
 * with a scrollable statistics list. An open status resets all transfer state and opens the
 * screen. part() then fills a slot array keyed by transfer id and decodes once every slot is
 * filled. The static data and status fields are shared between the packet handlers and the screen,
 * which reads them every frame, so the screen shows a progress panel while data is null. Export
 * saves the decoded data on a background task and reports back on the client thread.
 */
package dev.ellaren.world.descent.atlas;

import com.mojang.blaze3d.platform.NativeImage;
import com.mojang.blaze3d.systems.RenderSystem;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Locale;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.renderer.texture.DynamicTexture;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

/** Client side of the Descent Atlas: collects the transferred parts and shows the decoded map. */
public final class AtlasClient {
    /**
     * Decoded result of the last complete transfer; it is null while a transfer is pending, which
     * switches the screen to its progress panel.
     */
    private static AtlasSurvey.Data data;
    /**
     * Last progress report; the screen reads its percent, message and centre while data is null.
     */
    private static AtlasNetwork.Status status = new AtlasNetwork.Status(0, "准备预览", 0, 0, false);
    /**
     * Id of the transfer the parts array belongs to; a part with another id discards the collected
     * slots.
     */
    private static UUID transfer;
    /**
     * One slot per expected part, filled by index; null between transfers and after a decode.
     */
    private static byte[][] parts;
    private static final ResourceLocation SURFACE = new ResourceLocation("ellaren", "atlas_surface");
    private static final ResourceLocation UNDERGROUND = new ResourceLocation("ellaren", "atlas_underground");

    public static void status(AtlasNetwork.Status incoming) {
        status = incoming;
        var mc = Minecraft.m_91087_();
        // Only a status with open set resets the transfer and opens a fresh screen; other statuses
        // just update the progress shown.
        if (incoming.open()) {
            data = null; parts = null; transfer = null;
            mc.m_91097_().m_118513_(SURFACE); mc.m_91097_().m_118513_(UNDERGROUND);
            mc.m_91152_(new AtlasScreen());
        }
    }

    public static void part(AtlasNetwork.Part p) {
        // Rejects counts outside 1..512 and indices outside 0..count-1 before they can size or
        // index the slot array.
        if (p.count() < 1 || p.count() > 512 || p.index() < 0
                || p.index() >= p.count()) return;
        // A new transfer id starts a fresh array sized by this part's count.
        if (!p.id().equals(transfer)) { transfer = p.id(); parts = new byte[p.count()][]; }
        // Parts of the same transfer that disagree on the count are dropped, so a mismatched count
        // never indexes the array.
        if (parts.length != p.count()) return;
        // A repeated index overwrites its earlier bytes.
        parts[p.index()] = p.bytes();
        // Decoding waits until no slot is null, so parts may arrive in any order.
        for (byte[] b : parts) if (b == null) return;
        try {
            var all = new ByteArrayOutputStream();
            // Concatenated in index order, not arrival order.
            for (byte[] b : parts) all.write(b);
            // data must be assigned before texture() runs, because texture() reads the palette
            // from it.
            data = AtlasSurvey.decode(all.toByteArray());
            texture(SURFACE, data.surface()); texture(UNDERGROUND, data.underground());
            parts = null;
            status = new AtlasNetwork.Status(100, "预览完成 · 拖动平移 · 滚轮缩放 · 悬停查看", data.centerX(), data.centerZ(), false);
        } catch (Exception e) {
            // A percent of -1 still draws an empty progress bar because the bar clamps at 0; the
            // previous centre is kept.
            status = new AtlasNetwork.Status(-1, "预览读取失败：" + e.getMessage(), status.x(), status.z(), false);
            parts = null;
        }
    }

    /**
     * Builds a WIDTH by WIDTH image in which each byte of pixels, read unsigned as 0..255, indexes
     * the palette; pixels is row-major, so cell (x, z) sits at z * WIDTH + x.
     */
    private static void texture(ResourceLocation id, byte[] pixels) {
        var image = new NativeImage(AtlasSurvey.WIDTH, AtlasSurvey.WIDTH, false);
        for (int z = 0; z < AtlasSurvey.WIDTH; z++)
        for (int x = 0; x < AtlasSurvey.WIDTH; x++) {
            int rgb = data.palette().get(Byte.toUnsignedInt(pixels[z * AtlasSurvey.WIDTH + x])).color();
            // NativeImage stores pixels as ABGR
            int abgr = 0xff000000 | ((rgb & 0xff) << 16) | (rgb & 0xff00) | ((rgb >> 16) & 0xff);
            // For rgb 0x112233 the swap gives 0xFF332211: red and blue trade places and alpha is
            // forced opaque.
            image.m_84988_(x, z, abgr);
        }
        var manager = Minecraft.m_91087_().m_91097_();
        manager.m_118513_(id);
        var texture = new DynamicTexture(image);
        texture.m_117960_(false, false);
        manager.m_118495_(id, texture);
    }

    /**
     * View state lives in instance fields while the map data stays static, so each newly opened
     * screen starts at zoom 1 with no pan.
     */
    private static final class AtlasScreen extends Screen {
        private boolean underground;
        /**
         * side is the square map's size in pixels; left and top are its upper-left corner.
         */
        private int side, left, top = 64;
        private int listScroll;
        /**
         * zoom runs from 1 to 16; panX and panZ shift the scaled map in screen pixels.
         */
        private double zoom = 1, panX, panZ;
        /**
         * Footer text during or after an export; while empty the default footer is shown.
         */
        private String exported = "";
        private boolean exporting;

        AtlasScreen() { super(Component.m_237113_("[暮色降临]主世界暮色群系 · 全境预览图")); }

        @Override
        protected void m_7856_() {
            // The map takes the smaller of the height left after 108 px and the width left after
            // 236 px for the side panel, never below 64; an 854×480 window gives min(372, 618) =
            // 372.
            side = Math.max(64, Math.min(this.f_96544_ - 108, this.f_96543_ - 236));
            left = 12;
            m_142416_(Button.m_253074_(Component.m_237113_("出生点"), b -> AtlasNetwork.request(true))
                    .m_252987_(12, 34, 64, 20).m_253136_());
            m_142416_(Button.m_253074_(Component.m_237113_("当前位置"), b -> AtlasNetwork.request(false))
                    .m_252987_(80, 34, 76, 20).m_253136_());
            // Switching layer resets the statistics scroll because the biome rows change.
            m_142416_(Button.m_253074_(Component.m_237113_("地表 / 地下"), b -> { underground = !underground; listScroll = 0; })
                    .m_252987_(160, 34, 90, 20).m_253136_());
            m_142416_(Button.m_253074_(Component.m_237113_("复位视图"), b -> { zoom = 1; panX = panZ = 0; })
                    .m_252987_(254, 34, 76, 20).m_253136_());
            m_142416_(Button.m_253074_(Component.m_237113_("导出图片/统计"), b -> export())
                    .m_252987_(334, 34, 100, 20).m_253136_());
            m_142416_(Button.m_253074_(Component.m_237113_("关闭"), b -> m_7379_())
                    .m_252987_(this.f_96543_ - 58, 21, 46, 20).m_253136_());
        }

        @Override public boolean m_7043_() { return false; }

        /**
         * Left edge of the scaled map: centres the zoomed square on the frame, then adds the pan;
         * with side 372 and zoom 2 this is 12 + (372 − 744) / 2 = −174 before panning.
         */
        private double ox() { return left + (side - side * zoom) / 2 + panX; }
        private double oz() { return top + (side - side * zoom) / 2 + panZ; }
        /**
         * Hit test against the fixed frame, not the scaled image, so drag and zoom only act inside
         * the visible square.
         */
        private boolean onMap(double x, double y) {
            return x >= left && x < left + side && y >= top && y < top + side;
        }

        @Override
        public boolean m_7979_(double x, double y, int button, double dx, double dy) {
            // Only the left button pans, moving the map one screen pixel per pixel dragged.
            if (button == 0 && onMap(x, y)) { panX += dx; panZ += dy; return true; }
            return super.m_7979_(x, y, button, dx, dy);
        }

        @Override
        public boolean m_6050_(double x, double y, double delta) {
            if (onMap(x, y)) {
                // zoom around the cursor position
                double old = zoom;
                // Each wheel notch multiplies zoom by 1.25, clamped to 1..16.
                double n = Math.max(1, Math.min(16, zoom * Math.pow(1.25, delta)));
                // px and pz are the fractions of the map under the cursor before zooming; the pan
                // is then solved so that ox() + px * side * n lands back on the cursor.
                double px = (x - ox()) / (side * old), pz = (y - oz()) / (side * old);
                zoom = n;
                panX = x - left - (side - side * n) / 2 - px * side * n;
                panZ = y - top - (side - side * n) / 2 - pz * side * n;
                return true;
            }
            // Off the map the wheel scrolls the list three rows per notch; the delta is truncated
            // to an int first, so a fractional delta below 1 does not scroll, and the upper limit
            // is clamped while rendering.
            listScroll = Math.max(0, listScroll - (int)delta * 3);
            return true;
        }

        @Override
        public void m_88315_(GuiGraphics g, int mx, int my, float partial) {
            // Draws background and title, then the buttons, then the map frame, with the map or
            // progress panel on top.
            g.m_280509_(0, 0, this.f_96543_, this.f_96544_, 0xFF151C29);
            g.m_280430_(this.f_96547_, this.f_96539_, 12, 22, 0xF2D99B);
            super.m_88315_(g, mx, my, partial);
            g.m_280509_(left - 1, top - 1, left + side + 1, top + side + 1, 0xFF566576);
            g.m_280509_(left, top, left + side, top + side, 0xFF202A3A);
            // x of the statistics column, 13 px right of the map.
            int px = left + side + 13;
            if (data == null) {
                g.m_280488_(this.f_96547_, "中心 " + status.x() + ", " + status.z(), left + 12, top + 16, 0xE5E9F0);
                // Bar width scales the percent over side − 24 px; 50 percent at side 372 gives 174
                // px.
                int bar = Math.max(0, status.percent()) * (side - 24) / 100;
                g.m_280509_(left + 12, top + 40, left + side - 12, top + 49, 0xFF3C4658);
                g.m_280509_(left + 12, top + 40, left + 12 + bar, top + 49, 0xFFB598E0);
                g.m_280554_(this.f_96547_, Component.m_237113_(status.message()), left + 12, top + 62, side - 24, 0xE5E9F0);
                g.m_280554_(this.f_96547_, Component.m_237113_("后台计算，不载入整片区块。关闭界面后继续；完成后再次使用物品即可查看。"),
                        left + 12, top + 108, side - 24, 0xA8B9CA);
            } else {
                // Clips to the frame so a zoomed or panned image does not spill over the panel.
                g.m_280588_(left, top, left + side, top + side);
                g.m_280168_().m_85836_();
                g.m_280168_().m_85837_(ox(), oz(), 0);
                // Scales the WIDTH-texel texture so it spans side * zoom screen pixels.
                float scale = (float)(side * zoom / AtlasSurvey.WIDTH);
                g.m_280168_().m_85841_(scale, scale, 1);
                g.m_280163_(underground ? UNDERGROUND : SURFACE, 0, 0, 0, 0, AtlasSurvey.WIDTH, AtlasSurvey.WIDTH,
                        AtlasSurvey.WIDTH, AtlasSurvey.WIDTH);
                g.m_280168_().m_85849_();
                RenderSystem.enableBlend();
                for (var m : data.markers()) {
                    // Maps world x to a 0..1 fraction of the SPAN-wide area centred on
                    // data.centerX(), then to screen; a marker at the centre lands at ox() + side
                    // * zoom / 2, and its icons are drawn 16 px square around that point.
                    int x = (int)(ox() + (m.x() - data.centerX() + AtlasSurvey.SPAN / 2) / (double) AtlasSurvey.SPAN * side * zoom);
                    int y = (int)(oz() + (m.z() - data.centerZ() + AtlasSurvey.SPAN / 2) / (double) AtlasSurvey.SPAN * side * zoom);
                    for (var icon : AtlasIcons.layers(m.id()))
                        g.m_280411_(icon.texture(), x - 8, y - 8, 16, 16, icon.u(), icon.v(), icon.size(),
                                icon.size(), icon.sheet(), icon.sheet());
                }
                RenderSystem.disableBlend();
                g.m_280618_();
                g.m_280488_(this.f_96547_, underground ? "地下切片 Y=0" : "地表群系 · 北↑", left + 5, top + 5, 0xFFFFFF);

                var rows = new ArrayList<String>();
                // Rows: the marker total, one row per structure, a layer header, then the biome
                // rows of the current layer.
                rows.add("结构：" + data.markers().size() + "处可生成选址");
                for (var e : data.report().getAsJsonArray("structures")) {
                    var o = e.getAsJsonObject();
                    rows.add(o.get("name").getAsString() + "  " + o.get("count").getAsInt());
                }
                rows.add(underground ? "地下片区 / 估计覆盖率" : "地表片区 / 估计覆盖率");
                for (var e : data.report().getAsJsonArray(underground
                        ? "underground_biomes" : "surface_biomes")) {
                    var o = e.getAsJsonObject();
                    // Biomes with no sample cells are left out of the list.
                    if (o.get("sample_cells").getAsInt() == 0) continue;
                    rows.add(o.get("name").getAsString() + " " + o.get("patches").getAsInt()
                            + " / " + String.format(Locale.ROOT,
                            "%.2f%%", o.get("area_percent").getAsDouble()));
                }
                // Rows that fit above the footer at 12 px each, at least one; a 480 px high screen
                // fits (480 − 64 − 48) / 12 = 30.
                int visible = Math.max(1, (this.f_96544_ - top - 48) / 12);
                // Clamps the scroll so the last page stays full.
                listScroll = Math.min(listScroll, Math.max(0, rows.size() - visible));
                for (int i = listScroll; i < Math.min(rows.size(), listScroll + visible); i++)
                    g.m_280488_(this.f_96547_, rows.get(i), px, top + (i - listScroll) * 12, 0xD4DDE8);
                g.m_280488_(this.f_96547_, "右侧滚轮查看统计", px, this.f_96544_ - 40, 0x9AABC1);

                if (onMap(mx, my)) {
                    // Inverts the map transform to get the cursor's 0..1 fraction of the map, then
                    // the texel under it.
                    double rx = (mx - ox()) / (side * zoom), rz = (my - oz()) / (side * zoom);
                    int ix = (int)Math.floor(rx * AtlasSurvey.WIDTH);
                    int iz = (int)Math.floor(rz * AtlasSurvey.WIDTH);
                    // Panning can show empty space inside the frame, so cursors outside texels
                    // 0..WIDTH-1 get no tooltip.
                    if (ix >= 0 && ix < AtlasSurvey.WIDTH && iz >= 0 && iz < AtlasSurvey.WIDTH) {
                        var pixels = underground ? data.underground() : data.surface();
                        // World coordinates of the cell's north-west corner: the area starts
                        // SPAN/2 before the centre and each texel covers STEP blocks.
                        String text = data.palette().get(Byte.toUnsignedInt(
                                pixels[iz * AtlasSurvey.WIDTH + ix])).name()
                                + " · " + (data.centerX() - AtlasSurvey.SPAN / 2 + ix * AtlasSurvey.STEP)
                                + ", " + (data.centerZ() - AtlasSurvey.SPAN / 2 + iz * AtlasSurvey.STEP);
                        // a marker within 9 pixels of the cursor replaces the biome text
                        double best = 81;
                        // best starts at 9² = 81 squared pixels and each closer marker lowers it,
                        // so the nearest marker within 9 px wins.
                        for (var m : data.markers()) {
                            double x = ox() + (m.x() - data.centerX() + AtlasSurvey.SPAN / 2) / (double) AtlasSurvey.SPAN * side * zoom;
                            double y = oz() + (m.z() - data.centerZ() + AtlasSurvey.SPAN / 2) / (double) AtlasSurvey.SPAN * side * zoom;
                            double dist = (mx - x) * (mx - x) + (my - y) * (my - y);
                            if (dist < best) { best = dist; text = m.name() + " · " + m.x() + ", " + m.y() + ", " + m.z(); }
                        }
                        g.m_280557_(this.f_96547_, Component.m_237113_(text), mx, my);
                    }
                }
            }
            // Once set, the export message replaces the default footer for the rest of this
            // screen's life.
            String foot = exported.isEmpty()
                    ? "20,000×20,000格 · 16格采样 · 旧区块可能不同 · 地下数量按Y=0切片"
                    : exported;
            g.m_280488_(this.f_96547_, foot, 12, this.f_96544_ - 22, 0xA5B5C8);
        }

        /**
         * Ignored without data or while an export runs; the exporting flag is cleared on the
         * client thread when the task ends.
         */
        private void export() {
            if (data == null || exporting) return;
            exporting = true;
            exported = "正在导出原始地图、结构坐标和统计表…";
            // Captures the current data so a transfer that finishes during the export does not
            // change what is saved.
            var captured = data;
            var mc = Minecraft.m_91087_();
            // The folder name is the start time in milliseconds followed by the centre
            // coordinates.
            var path = mc.f_91069_.toPath().resolve(
                    "screenshots/ellaren-atlas/" + System.currentTimeMillis()
                            + "_" + data.centerX() + "_" + data.centerZ());
            // save runs off the client thread; both outcomes post their field updates through
            // mc.execute so the screen reads them on its own thread.
            CompletableFuture.runAsync(() -> {
                try {
                    AtlasSurvey.save(captured, path);
                    mc.execute(() -> {
                        exported = "已导出：screenshots/ellaren-atlas/" + path.getFileName();
                        exporting = false;
                    });
                } catch (Exception e) {
                    mc.execute(() -> {
                        exported = "导出失败：" + e.getMessage();
                        exporting = false;
                    });
                }
            });
        }
    }
}
