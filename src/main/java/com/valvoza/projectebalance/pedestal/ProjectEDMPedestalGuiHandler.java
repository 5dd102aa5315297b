/*
 * Supplies the pedestal screen on both sides for a single GUI id. Both methods resolve the
 * position to a DMPedestalTile through getPedestal and build a ProjectEDMPedestalContainer from
 * player.field_71071_by and that tile, and the client side wraps that container in
 * ProjectEDMPedestalGui. Any other id, or a position without a pedestal tile, yields null from
 * both methods.
 */
package com.valvoza.projectebalance.pedestal;

import moze_intel.projecte.gameObjs.tiles.DMPedestalTile;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;
import net.minecraftforge.fml.common.network.IGuiHandler;
import net.minecraftforge.fml.relauncher.Side;
import net.minecraftforge.fml.relauncher.SideOnly;

public final class ProjectEDMPedestalGuiHandler implements IGuiHandler {

    /**
     * This is the single shared instance, since the private constructor stops any other from being
     * made.
     */
    public static final ProjectEDMPedestalGuiHandler INSTANCE = new ProjectEDMPedestalGuiHandler();
    public static final int DM_PEDESTAL_GUI_ID = 1;

    private ProjectEDMPedestalGuiHandler() {
    }

    @Override
    public Object getServerGuiElement(int id, EntityPlayer player, World world, int x, int y, int z) {
        DMPedestalTile pedestal = getPedestal(id, world, x, y, z);
        if (pedestal == null) {
            return null;
        }
        return new ProjectEDMPedestalContainer(player.field_71071_by, pedestal);
    }

    @Override
    @SideOnly(Side.CLIENT)
    public Object getClientGuiElement(int id, EntityPlayer player, World world, int x, int y, int z) {
        DMPedestalTile pedestal = getPedestal(id, world, x, y, z);
        if (pedestal == null) {
            return null;
        }
        return new ProjectEDMPedestalGui(new ProjectEDMPedestalContainer(player.field_71071_by, pedestal));
    }

    private static DMPedestalTile getPedestal(int id, World world, int x, int y, int z) {
        // Ids other than DM_PEDESTAL_GUI_ID give null, so this handler opens nothing for them.
        if (id != DM_PEDESTAL_GUI_ID) {
            return null;
        }

        TileEntity tile = world.func_175625_s(new BlockPos(x, y, z));
        // A tile of another type, or no tile at all, gives null instead of a failed cast.
        return tile instanceof DMPedestalTile ? (DMPedestalTile) tile : null;
    }
}
