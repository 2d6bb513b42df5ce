/*
 * Writes one CSV row per link of a profile's entities and of their groups, then recurses into each
 * content profile that an entity names. The set of names is shared across calls on one instance,
 * so a profile already written is skipped, each profile's links appear once, and a cycle of
 * content profiles ends. The writer passed in must carry a ProfileLinkGenerator, which is given
 * the current entity before its rows are generated.
 */
package MITI.bridges.profilingxml.common.csv;

import MITI.MIRException;
import MITI.sdk.profiles.MIRProfile;
import MITI.sdk.profiles.MIRProfileEntity;
import MITI.sdk.profiles.MIRProfileGroup;
import MITI.sdk.profiles.MIRProfileLink;
import MITI.sdk.profiles.ProfilerFactory;

import java.io.IOException;
import java.util.HashSet;
import java.util.Set;

/**
 * Writes the links of each profile once, following the content profiles its entities name.
 */
public class CsvProfileLinks
{
    /**
     * Profile names written so far by this instance; a reused instance skips them on later calls
     * too.
     */
    private Set<String> printedProfiles = new HashSet<>();

    public void printProfileLinks(MIRProfile profile, ProfiledCsvFileWriter writer) throws MIRException
    {
        // add returns false for a name already present, which both avoids duplicate rows and stops
        // recursion when content profiles refer back to one another.
        if (!printedProfiles.add(profile.getName()))
        {
            return;
        }

        // Throws ClassCastException if the writer was given any other kind of generator.
        ProfileLinkGenerator generator = (ProfileLinkGenerator) writer.getGenerator();

        for (MIRProfileEntity entity : profile.getProfileEntities())
        {
            // Set before the entity's own links and its group links, so every row, group links
            // included, names this entity.
            generator.setEntity(entity);
            printLinks(writer, generator, entity.getProfileLinks());
            for (MIRProfileGroup group : entity.getProfileGroups())
            {
                printLinks(writer, generator, group.getProfileLinks());
            }

            if (entity.getContentProfile() != null)
            {
                // Depth first: the content profile's rows come right after this entity's rows and
                // before the next entity's.
                printProfileLinks(ProfilerFactory.getProfile(entity.getContentProfile()), writer);
            }
        }
    }

    private void printLinks(ProfiledCsvFileWriter writer, ProfileLinkGenerator generator, MIRProfileLink[] links)
            throws MIRException
    {
        try
        {
            for (MIRProfileLink link : links)
            {
                writer.printLine(generator.generateData(link));
            }
        }
        catch (IOException e)
        {
            // The IOException is rewrapped to fit the MIRException signature, keeping its message
            // and cause.
            throw new MIRException(e.getMessage(), e);
        }
    }
}
