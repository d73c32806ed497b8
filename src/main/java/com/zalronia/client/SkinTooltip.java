package com.zalronia.client;

import java.util.Locale;

import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.util.EnumChatFormatting;
import net.minecraftforge.event.entity.player.ItemTooltipEvent;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;

/**
 * A debug readout shown only with advanced tooltips (F3+H): the item's skin
 * ids (green when known, red otherwise), its raw {@code cosmicData} NBT, the
 * keys of its root tag and its tint.
 */
public final class SkinTooltip {

    @SubscribeEvent
    public void onTooltip(final ItemTooltipEvent event) {
        // Nothing is shown without advanced tooltips or for a null stack.
        if (!event.showAdvancedItemTooltips || event.itemStack == null || !event.itemStack.func_77942_o()) {
            return;
        }
        NBTTagCompound nbt = event.itemStack.func_77978_p();
        NBTTagCompound data = nbt.func_74775_l("cosmicData");

        // Skin ids from cosmicData, falling back to the root tag.
        String raw = data.func_74779_i("itemSkinType");
        if (raw.isEmpty()) {
            raw = nbt.func_74779_i("itemSkinType");
        }
        if (!raw.isEmpty()) {
            StringBuilder skins = new StringBuilder();
            // Ids are looked up uppercased, matching how skins.txt keys are stored, but are shown
            // as written. Unknown ids are listed too, in red.
            for (String type : raw.split(",")) {
                type = type.trim();
                boolean known = Skins.model(type.toUpperCase(Locale.ROOT)) != null;
                skins.append(skins.length() > 0 ? ", " : "")
                     .append(known ? EnumChatFormatting.GREEN : EnumChatFormatting.RED)
                     .append(type);
            }
            event.toolTip.add(EnumChatFormatting.DARK_GRAY + "skin: " + skins);
        }

        // The cosmicData NBT, in lines of 60 characters.
        String nbtString = nbt.func_74775_l("cosmicData").toString();
        // A 130-character string gives lines of 60, 60 and 10; an empty string gives none.
        for (int i = 0; i < nbtString.length(); i += 60) {
            event.toolTip.add(EnumChatFormatting.DARK_GRAY
                    + nbtString.substring(i, Math.min(nbtString.length(), i + 60)));
        }

        // The keys of the root tag.
        StringBuilder keys = new StringBuilder();
        for (String k : nbt.func_150296_c()) {
            keys.append(keys.length() > 0 ? ", " : "").append(k);
        }
        event.toolTip.add(EnumChatFormatting.DARK_GRAY + "tags: " + keys);

        // The stored tint value and the colour it resolves to.
        if (data.func_74764_b("tintColor")) {
            // Shows the raw tag next to the resolved int as eight hex digits, so -10237440 prints
            // as #FF63CA00.
            int argb = Skins.tint(event.itemStack);
            event.toolTip.add(EnumChatFormatting.DARK_GRAY + "tint: " + data.func_74781_a("tintColor")
                    + " = #" + String.format("%08X", argb));
        }
    }
}
