/*
 * Registers the mod's mixin configuration during early loading. Before that, it puts any ProjectE
 * jar found in the game's mods folders onto the launch class loader. The constructor starts the
 * mixin bootstrap. injectData then scans mods and mods/1.12.2 and opens each jar there. Jars that
 * hold both pedestal class entries are added to the loader before projecterebalanced.mixins.json
 * is registered.
 */
package com.valvoza.projectebalance;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.util.Map;
import java.util.jar.JarFile;

import net.minecraft.launchwrapper.Launch;
import net.minecraftforge.fml.relauncher.IFMLLoadingPlugin;

import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.Mixins;

@IFMLLoadingPlugin.Name("ProjectE Rebalanced Core")
@IFMLLoadingPlugin.MCVersion("1.12.2")
@IFMLLoadingPlugin.SortingIndex(1001)
public final class ProjectEBalanceCoreMod implements IFMLLoadingPlugin
{
    /**
     * Static, so the jar scan and the configuration registration run at most once, even if
     * injectData is called again.
     */
    private static boolean mixinsConfigured;

    public ProjectEBalanceCoreMod()
    {
        MixinBootstrap.init();
    }

    @Override
    public String[] getASMTransformerClass()
    {
        return new String[0];
    }

    @Override
    public String getModContainerClass()
    {
        return null;
    }

    @Override
    public String getSetupClass()
    {
        return null;
    }

    @Override
    public void injectData(Map<String, Object> data)
    {
        if (mixinsConfigured)
        {
            return;
        }

        // The jars are added before the configuration is registered. If mcLocation is missing or
        // not a File, no jar is added but the configuration is still registered.
        ensureProjectEJarVisible(data);
        Mixins.addConfiguration("projecterebalanced.mixins.json");
        mixinsConfigured = true;
    }

    @Override
    public String getAccessTransformerClass()
    {
        return null;
    }

    private static void ensureProjectEJarVisible(Map<String, Object> data)
    {
        Object location = data.get("mcLocation");
        if (!(location instanceof File))
        {
            return;
        }

        File minecraftDir = (File) location;
        addProjectEJarFrom(new File(minecraftDir, "mods"));
        addProjectEJarFrom(new File(new File(minecraftDir, "mods"), "1.12.2"));
    }

    private static void addProjectEJarFrom(File modsDir)
    {
        // listFiles returns null for a folder that is missing or cannot be listed, so an absent
        // mods or mods/1.12.2 folder is simply skipped.
        File[] jars = modsDir.listFiles();
        if (jars == null)
        {
            return;
        }

        for (File jar : jars)
        {
            if (jar.isFile() && jar.getName().endsWith(".jar") && isProjectEJar(jar))
            {
                addJarToLaunchClassLoader(jar);
            }
        }
    }

    private static boolean isProjectEJar(File jar)
    {
        // A jar matches only when both entries exist. A jar that cannot be opened counts as not
        // matching, so the scan never stops on a bad file.
        try (JarFile jarFile = new JarFile(jar))
        {
            return jarFile.getEntry("moze_intel/projecte/gameObjs/blocks/Pedestal.class") != null
                    && jarFile.getEntry("moze_intel/projecte/gameObjs/tiles/DMPedestalTile.class") != null;
        }
        catch (IOException ignored)
        {
            return false;
        }
    }

    private static void addJarToLaunchClassLoader(File jar)
    {
        try
        {
            // If a jar's path cannot become a URL, that jar is not added and the scan goes on.
            Launch.classLoader.addURL(jar.toURI().toURL());
        }
        catch (MalformedURLException ignored)
        {
        }
    }
}
