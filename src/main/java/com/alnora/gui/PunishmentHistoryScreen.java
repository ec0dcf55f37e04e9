/*
 * Shows a scrolling table of punishment records for one player. Each record takes a 34 px row
 * holding status and type, reason, remaining duration and issuer, with a second line for the issue
 * date and ID. init sizes the visible window from the screen height and adds the up, down and
 * close buttons once. Unlike the player grid, these widgets stay in place: only scrollOffset
 * changes, and render reads the copied entry list each frame. scroll() clamps the offset and
 * refreshes the arrow buttons, so it relies on init having created them.
 */
package com.alnora.gui;

import com.alnora.network.PunishmentListPacket;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public class PunishmentHistoryScreen extends Screen {

    private static final int ENTRY_HEIGHT = 34;
    private static final int PADDING      = 8;
    private static final int HEADER_HEIGHT = 40;

    /**
     * Formats issuedAt epoch milliseconds to date and minute in the JVM's default time zone.
     */
    private static final SimpleDateFormat DATE_FMT =
            new SimpleDateFormat("yyyy-MM-dd HH:mm");

    private final String playerName;
    private final List<PunishmentListPacket.PunishmentEntry> entries;

    /**
     * Index of the first record shown; it moves one record at a time, not one page.
     */
    private int scrollOffset = 0;
    private int visibleCount;

    private Button btnUp;
    private Button btnDown;
    private Button btnClose;

    public PunishmentHistoryScreen(String playerName, List<PunishmentListPacket.PunishmentEntry> entries) {
        super(Component.literal("NeoBans — History: " + playerName));
        this.playerName = playerName;
        this.entries    = new ArrayList<>(entries);
    }

    @Override
    protected void init() {
        // For a height of 240 this is (240 − 40 − 50) / 34 = 4 rows, and at least one row is
        // always kept.
        visibleCount = Math.max(1, (this.height - HEADER_HEIGHT - 50) / ENTRY_HEIGHT);

        btnUp = Button.builder(Component.literal("▲"), b -> scroll(-1))
                .bounds(this.width - 30, HEADER_HEIGHT, 22, 20).build();

        btnDown = Button.builder(Component.literal("▼"), b -> scroll(1))
                .bounds(this.width - 30, HEADER_HEIGHT + 24, 22, 20).build();

        btnClose = Button.builder(Component.literal("Close"), b -> this.onClose())
                .bounds(this.width / 2 - 50, this.height - PADDING - 20, 100, 20).build();

        this.addRenderableWidget(btnUp);
        this.addRenderableWidget(btnDown);
        this.addRenderableWidget(btnClose);
        updateButtons();
    }

    private void scroll(int delta) {
        // Clamps to 0..max(0, size − visibleCount), so the last window is full whenever there are
        // more records than rows. With 10 records and 4 rows the offset stays within 0..6.
        scrollOffset = Math.max(0, Math.min(scrollOffset + delta,
                Math.max(0, entries.size() - visibleCount)));
        updateButtons();
    }

    private void updateButtons() {
        btnUp.active   = scrollOffset > 0;
        // Down stays active while records remain below the window; at offset 6 with 4 rows and 10
        // records it turns off.
        btnDown.active = scrollOffset + visibleCount < entries.size();
    }

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY) {
        // Wheel down (negative scrollY) moves one record down, and anything else moves one record
        // up; the event is always consumed.
        scroll(scrollY < 0 ? 1 : -1);
        return true;
    }

    @Override
    public void render(GuiGraphics gfx, int mouseX, int mouseY, float partialTick) {
        super.renderBackground(gfx, mouseX, mouseY, partialTick);

        int x0 = PADDING, y0 = PADDING;
        int x1 = this.width - PADDING, y1 = this.height - PADDING;

        gfx.fill(x0, y0, x1, y1, 0xCC000000);
        gfx.fill(x0, y0, x1, HEADER_HEIGHT, 0xFF1A1A2E);
        gfx.drawCenteredString(this.font,
                "§6§lNeoBans §r§7— History: §f" + playerName + " §7(" + entries.size() + " records)",
                this.width / 2, y0 + 6, 0xFFFFFF);

        // Column headers
        int headerY = HEADER_HEIGHT + 4;
        // These x positions must match the ones used for each entry below: 4 and 170 px from the
        // left panel edge, 140 and 60 px from the right screen edge.
        gfx.drawString(this.font, "§eStatus / Type", x0 + 4, headerY, 0xFFFFFF, false);
        gfx.drawString(this.font, "§eReason",  x0 + 170, headerY, 0xFFFFFF, false);
        gfx.drawString(this.font, "§eDuration", this.width - 140, headerY, 0xFFFFFF, false);
        gfx.drawString(this.font, "§eBy",       this.width - 60,  headerY, 0xFFFFFF, false);

        int lineY = headerY + 12;
        gfx.fill(x0 + 2, lineY, x1 - 2, lineY + 1, 0xFF444466);

        // Entries
        int startY = lineY + 4;
        for (int i = 0; i < visibleCount; i++) {
            int idx = scrollOffset + i;
            if (idx >= entries.size()) break;

            PunishmentListPacket.PunishmentEntry e = entries.get(idx);
            int entryY = startY + i * ENTRY_HEIGHT;

            // Active records get a translucent red tint and inactive ones a faint light wash. The
            // fill stops 32 px short of the right panel edge, beside the scroll buttons.
            int bg = e.active() ? 0x33FF2222 : 0x11FFFFFF;
            gfx.fill(x0 + 2, entryY, x1 - 2 - 32, entryY + ENTRY_HEIGHT - 2, bg);

            String statusColor = e.active() ? "§c" : "§7";
            String status      = e.active() ? "ACTIVE" : "INACTIVE";
            // Underscores in the type are shown as spaces.
            String typeDisplay = e.type().replace("_", " ");
            String duration    = e.formatRemaining();
            // Issuers longer than 8 characters become 7 characters plus an ellipsis. Reasons
            // longer than 24 become 22 plus an ellipsis, so each one stays within its column.
            String issuer      = e.issuerName().length() > 8 ? e.issuerName().substring(0, 7) + "…" : e.issuerName();
            String reason      = e.reason().length() > 24 ? e.reason().substring(0, 22) + "…" : e.reason();
            String date        = DATE_FMT.format(new Date(e.issuedAt()));

            int textY = entryY + 4;
            gfx.drawString(this.font, statusColor + "[" + status + "] §e" + typeDisplay, x0 + 4, textY, 0xFFFFFF, false);
            gfx.drawString(this.font, "§7" + reason, x0 + 170, textY, 0xFFFFFF, false);
            gfx.drawString(this.font, "§b" + duration, this.width - 140, textY, 0xFFFFFF, false);
            gfx.drawString(this.font, "§a" + issuer, this.width - 60, textY, 0xFFFFFF, false);
            // The second line sits 13 px below the first, inside the same 34 px row.
            gfx.drawString(this.font, "§8" + date + "  ID: " + e.id(), x0 + 4, textY + 13, 0xFFFFFF, false);
        }

        // Scroll info, just below the scroll buttons
        if (entries.size() > visibleCount) {
            // Shows the 1-based range on screen: offset 2 with 4 rows of 10 records gives 3-6 /
            // 10. The text is right-aligned 4 px left of the scroll button column.
            String scrollInfo = (scrollOffset + 1) + "-" + Math.min(scrollOffset + visibleCount, entries.size())
                    + " / " + entries.size();
            gfx.drawString(this.font, "§7" + scrollInfo, this.width - 30 - this.font.width(scrollInfo) - 4,
                    HEADER_HEIGHT + 48,
                    0xFFFFFF, false);
        }

        // Only reached with no records, in which case the loop above drew no rows.
        if (entries.isEmpty()) {
            gfx.drawCenteredString(this.font, "§7No punishment records.",
                    this.width / 2, this.height / 2, 0xFFFFFF);
        }

        super.render(gfx, mouseX, mouseY, partialTick);
    }

    // The backdrop is drawn once, at the top of render(); the base render's own call draws nothing.
    @Override
    public void renderBackground(GuiGraphics gfx, int mouseX, int mouseY, float partialTick) {}

    @Override
    public boolean isPauseScreen() { return false; }
}
