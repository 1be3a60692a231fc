/*
 * A client screen that shows a paged, searchable guide to pet upgrade items, three rows per page,
 * each with an icon, a translated name, a function text, a compatibility and slot line, and a
 * location line. Text typed into the search box reaches filter, which rebuilds the visible list
 * from the fixed catalogue and returns to the first page. The arrow buttons and the P and O keys
 * change the page, and every page change calls updateButtons so the arrows stay enabled only where
 * a move is possible. Each frame clears the hovered stack, draws the panel and the current rows,
 * and then shows a tooltip for whichever icon drawItem found under the mouse.
 */
package de.brarirex.tameeverymob.client;

import de.brarirex.tameeverymob.item.ModItems;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.item.ItemStack;
import org.lwjgl.glfw.GLFW;

public class UpgradeGuideBookScreen extends Screen {
    private static final int ENTRIES_PER_PAGE = 3;
    private static final int PANEL_WIDTH = 340;
    private static final int MAX_PANEL_HEIGHT = 270;
    private static final int ROW_HEIGHT = 49;

    /**
     * Fixed catalogue in display order; each id is the stem of the translation keys that Entry
     * builds, and the stack is only the icon drawn in the row.
     */
    private static final List<Entry> ALL_ENTRIES = List.of(
            new Entry("giant_i", new ItemStack(ModItems.GIANT_I_UPGRADE)),
            new Entry("giant_ii", new ItemStack(ModItems.GIANT_II_UPGRADE)),
            new Entry("giant_iii", new ItemStack(ModItems.GIANT_III_UPGRADE)),
            new Entry("double_epic", new ItemStack(ModItems.DOUBLE_EPIC_UPGRADE)),
            new Entry("cheap_trader", new ItemStack(ModItems.CHEAP_TRADER_UPGRADE)),
            new Entry("angry_bird", new ItemStack(ModItems.ANGRY_BIRD_UPGRADE)),
            new Entry("armour", new ItemStack(ModItems.PET_ARMOUR_I)),
            new Entry("sword", new ItemStack(ModItems.PET_SWORD_I)),
            new Entry("combat_instinct", new ItemStack(ModItems.MELEE_ATTACK_UPGRADE)),
            new Entry("animal_hunter", new ItemStack(ModItems.ANIMAL_HUNTER_UPGRADE)),
            new Entry("egg_attack", new ItemStack(ModItems.EGG_ATTACK_UPGRADE)),
            new Entry("eternal_stinger", new ItemStack(ModItems.ETERNAL_STINGER_UPGRADE)),
            new Entry("fire_attack", new ItemStack(ModItems.FIRE_ATTACK_UPGRADE)),
            new Entry("regeneration", new ItemStack(ModItems.REGENERATION_UPGRADE)),
            new Entry("sun_shield", new ItemStack(ModItems.SUN_SHIELD_UPGRADE)),
            new Entry("explosion_recover", new ItemStack(ModItems.EXPLOSION_RECOVER_UPGRADE)),
            new Entry("scary_creeper", new ItemStack(ModItems.SCARY_CREEPER_UPGRADE)),
            new Entry("roarer", new ItemStack(ModItems.ROARER_UPGRADE)),
            new Entry("water_breathing", new ItemStack(ModItems.WATER_BREATHING_UPGRADE)),
            new Entry("life_steal", new ItemStack(ModItems.LIFE_STEAL_I)),
            new Entry("critical_strike", new ItemStack(ModItems.CRITICAL_STRIKE_I)),
            new Entry("multi_shot", new ItemStack(ModItems.MULTI_SHOT_I)),
            new Entry("shoot_assist", new ItemStack(ModItems.SHOOT_ASSIST_UPGRADE)),
            new Entry("loot_collector", new ItemStack(ModItems.LOOT_COLLECTOR_I)),
            new Entry("last_stand", new ItemStack(ModItems.LAST_STAND_I)),
            new Entry("poison_attack", new ItemStack(ModItems.POISON_ATTACK_I)),
            new Entry("best_body", new ItemStack(ModItems.BEST_BODY_UPGRADE)),
            new Entry("ride_mobs", new ItemStack(ModItems.RIDE_MOBS_UPGRADE)),
            new Entry("boss_power", new ItemStack(ModItems.BOSS_POWER_UPGRADE)),
            new Entry("duplicate", new ItemStack(ModItems.DUPLICATE_UPGRADE))
    );

    /**
     * Starts with every entry so all of them show before any search text arrives; filter clears
     * and refills this same list.
     */
    private final List<Entry> filtered = new ArrayList<>(ALL_ENTRIES);
    /**
     * Zero-based page index, kept between 0 and maxPage() by the buttons, the keys and filter.
     */
    private int page;
    private Button previousButton;
    private Button nextButton;
    private EditBox searchBox;
    /**
     * Reset to EMPTY at the start of each frame and set by drawItem, so it only holds a stack the
     * mouse is over in the current frame.
     */
    private ItemStack hovered = ItemStack.EMPTY;

    public UpgradeGuideBookScreen() {
        super(Component.translatable("guide.upgrade.title"));
    }

    @Override
    protected void init() {
        // Positions are derived from the current screen size, so a later call to init rebuilds
        // every widget at new coordinates.
        int cx = width / 2;
        int top = panelTop();
        int bottom = top + panelHeight();
        // A rebuilt box keeps the query that filters the list.
        String query = searchBox == null ? "" : searchBox.getValue();
        searchBox = new EditBox(font, cx - 92, top + 24, 184, 18, Component.translatable("guide.upgrade.search"));
        searchBox.setHint(Component.translatable("guide.common.search").withStyle(ChatFormatting.DARK_GRAY));
        searchBox.setMaxLength(48);
        searchBox.setResponder(this::filter);
        addRenderableWidget(searchBox);
        // The responder is attached first, so restoring the old query runs filter again and the
        // list matches the box; filter also puts the page back to 0.
        if (!query.isEmpty()) searchBox.setValue(query);

        previousButton = Button.builder(Component.literal("<"), b -> {
            if (page > 0) page--;
            updateButtons();
        }).bounds(cx - 122, bottom - 24, 30, 18).build();
        nextButton = Button.builder(Component.literal(">"), b -> {
            if (page < maxPage()) page++;
            updateButtons();
        }).bounds(cx + 92, bottom - 24, 30, 18).build();
        addRenderableWidget(previousButton);
        addRenderableWidget(nextButton);
        // Sets the initial enabled state of the freshly built arrows.
        updateButtons();
    }

    private int panelHeight() {
        // Screen height minus 8, clamped to 232..270: a 240-high screen gives 232, a 300-high
        // screen gives 270, and a 200-high screen still gives 232.
        return Math.min(MAX_PANEL_HEIGHT, Math.max(232, height - 8));
    }

    private int panelTop() {
        // Centres the panel vertically but never less than 4 from the top; for a 200-high screen
        // (200 - 232) / 2 = -16, so the top becomes 4.
        return Math.max(4, (height - panelHeight()) / 2);
    }

    private void filter(String raw) {
        // A null value is treated as an empty query, and case is folded so matching ignores case.
        String query = raw == null ? "" : raw.trim().toLowerCase(Locale.ROOT);
        filtered.clear();
        for (Entry entry : ALL_ENTRIES) {
            // An empty query keeps every entry; otherwise it is a substring test on the translated
            // texts, so results follow the current language.
            if (query.isEmpty() || entry.searchText().contains(query)) filtered.add(entry);
        }
        // The old page may be past the end of the shorter list, so paging restarts at the first
        // page.
        page = 0;
        updateButtons();
    }

    private int maxPage() {
        // Index of the last page: 30 entries give 29 / 3 = 9, 4 entries give 1, and an empty list
        // gives -1 / 3 = 0 under Java's truncating division.
        return Math.max(0, (filtered.size() - 1) / ENTRIES_PER_PAGE);
    }

    private void updateButtons() {
        // Null checks matter because setValue in init can run filter before the buttons exist.
        if (previousButton != null) previousButton.active = page > 0;
        if (nextButton != null) nextButton.active = page < maxPage();
    }

    @Override
    public boolean keyPressed(KeyEvent input) {
        int keyCode = input.key();
        // While the search box has focus, keys go to the default handling so typing P or O adds
        // letters instead of turning pages.
        if (searchBox != null && searchBox.isFocused()) {
            return super.keyPressed(input);
        }
        // P goes back and O goes forward only when a page exists there; at either end the key
        // falls through to the default handling.
        if (keyCode == GLFW.GLFW_KEY_P && page > 0) {
            page--;
            updateButtons();
            return true;
        }
        if (keyCode == GLFW.GLFW_KEY_O && page < maxPage()) {
            page++;
            updateButtons();
            return true;
        }
        return super.keyPressed(input);
    }

    /**
     * Left empty, so nothing is drawn behind the panel.
     */
    public void extractBackground(GuiGraphicsExtractor context, int mouseX, int mouseY, float delta) {
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor context, int mouseX, int mouseY, float delta) {
        hovered = ItemStack.EMPTY;
        int cx = width / 2;
        int left = cx - PANEL_WIDTH / 2;
        int top = panelTop();
        int right = cx + PANEL_WIDTH / 2;
        int bottom = top + panelHeight();

        drawPanel(context, left, top, right, bottom);
        context.centeredText(font, title, cx, top + 7, 0xFFD8E9FF);
        DrawTextCompat.drawText(context, font, Component.translatable("guide.upgrade.header.item"), left + 18, top + 48, 0xFF102C5A, false);
        DrawTextCompat.drawText(context, font, Component.translatable("guide.upgrade.header.details"), left + 66, top + 48, 0xFF102C5A, false);

        // Rows start at the first entry of the current page and stop early on a short final page.
        int start = page * ENTRIES_PER_PAGE;
        for (int i = 0; i < ENTRIES_PER_PAGE; i++) {
            int index = start + i;
            if (index >= filtered.size()) break;
            // Rows are ROW_HEIGHT apart below the header, so the third row starts at top + 64 +
            // 98.
            int y = top + 64 + i * ROW_HEIGHT;
            drawEntry(context, filtered.get(index), left + 12, right - 12, y, mouseX, mouseY);
        }

        if (filtered.isEmpty()) {
            context.centeredText(font, Component.translatable("guide.upgrade.no_results"), cx, top + 125, 0xFF163C78);
        }

        // Page numbers are shown one-based; with no results this reads as page 1 of 1.
        context.centeredText(font, Component.translatable("guide.common.page", page + 1, maxPage() + 1), cx, bottom - 18, 0xFF102C5A);
        // Widgets are drawn after the panel so they sit on top of its fills.
        searchBox.extractRenderState(context, mouseX, mouseY, delta);
        previousButton.extractRenderState(context, mouseX, mouseY, delta);
        nextButton.extractRenderState(context, mouseX, mouseY, delta);

        if (!hovered.isEmpty()) {
            List<Component> tooltip = new ArrayList<>();
            tooltip.add(hovered.getHoverName());
            // The second tooltip line is the item's registry id.
            tooltip.add(Component.literal(BuiltInRegistries.ITEM.getKey(hovered.getItem()).toString()).withStyle(ChatFormatting.DARK_GRAY));
            context.setComponentTooltipForNextFrame(font, tooltip, mouseX, mouseY);
        }
    }

    private void drawPanel(GuiGraphicsExtractor context, int left, int top, int right, int bottom) {
        // Three nested fills give a dark border, a blue frame and a light inner area; the last
        // fill is the divider under the search area.
        context.fill(left, top, right, bottom, 0xFF0B2B59);
        context.fill(left + 3, top + 3, right - 3, bottom - 3, 0xFF245C9C);
        context.fill(left + 7, top + 7, right - 7, bottom - 7, 0xFFCFE3FA);
        context.fill(left + 10, top + 43, right - 10, top + 45, 0xFF174779);
    }

    private void drawEntry(GuiGraphicsExtractor context, Entry entry, int left, int right, int y, int mouseX, int mouseY) {
        // Translucent row background from 3 above the row to 36 below its top.
        context.fill(left, y - 3, right, y + 36, 0x28FFFFFF);
        drawItem(context, entry.stack(), left + 5, y + 8, mouseX, mouseY);
        DrawTextCompat.drawText(context, font, Component.literal(fit(entry.name().getString(), 270)), left + 28, y, 0xFF0D2B57, false);
        // The function text wraps at 265 pixels and shows at most two lines, 9 pixels apart.
        drawWrapped(context, entry.function(), left + 28, y + 10, 265, 2, 0xFF245486);
        DrawTextCompat.drawText(context, font, Component.literal(fit(entry.compatibilityAndSlot().getString(), 265)), left + 28, y + 29, 0xFF3A6591, false);
        DrawTextCompat.drawText(context, font, Component.literal(fit(entry.location().getString(), 265)), left + 28, y + 39, 0xFF2D6B3E, false);
    }

    private void drawWrapped(GuiGraphicsExtractor context, Component text, int x, int y, int width, int maxLines, int color) {
        List<FormattedCharSequence> lines = font.split(text, width);
        for (int i = 0; i < Math.min(maxLines, lines.size()); i++) {
            DrawTextCompat.drawText(context, font, lines.get(i), x, y + i * 9, color, false);
        }
    }

    private void drawItem(GuiGraphicsExtractor context, ItemStack stack, int x, int y, int mouseX, int mouseY) {
        context.fill(x - 1, y - 1, x + 17, y + 17, 0xFF234F82);
        context.fill(x, y, x + 16, y + 16, 0xFFE5F1FF);
        context.item(stack, x, y);
        // Half-open 16x16 hit test matching the icon area, so a mouse on the far edge does not
        // count.
        if (mouseX >= x && mouseX < x + 16 && mouseY >= y && mouseY < y + 16) hovered = stack;
    }

    private String fit(String value, int width) {
        // Text that already fits is returned unchanged, without an ellipsis.
        if (font.width(value) <= width) return value;
        String out = value;
        while (out.length() > 1 && font.width(out + "\u2026") > width) out = out.substring(0, out.length() - 1);
        return out + "\u2026";
    }

    /**
     * Every text is built on demand from the id, so each call picks up the current language.
     */
    private record Entry(String id, ItemStack stack) {
        Component name() {
            return Component.translatable("guide.upgrade.entry." + id + ".name");
        }

        Component function() {
            return Component.translatable("guide.upgrade.entry." + id + ".function");
        }

        /**
         * Fills one combined line key with the entry's compatibility and slot texts as its
         * arguments.
         */
        Component compatibilityAndSlot() {
            return Component.translatable("guide.upgrade.entry.line",
                    Component.translatable("guide.upgrade.entry." + id + ".compatibility"),
                    Component.translatable("guide.upgrade.entry." + id + ".slot"));
        }

        Component location() {
            return Component.translatable("guide.upgrade.entry." + id + ".location");
        }

        String searchText() {
            // Joins all four displayed texts with spaces and lowercases them; it is rebuilt on
            // every call to filter.
            return (name().getString() + " " + function().getString() + " " + compatibilityAndSlot().getString() + " " + location().getString()).toLowerCase(Locale.ROOT);
        }
    }
}
