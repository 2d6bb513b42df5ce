/*
 * Describes one link of a profile entity per CSV row: the profile and entity names, the link's
 * role name, its path and child flag, and the names of the entities it can lead to. The entity is
 * state set through setEntity, so a caller sets it before generating rows for that entity's links,
 * as CsvProfileLinks does.
 */
package MITI.bridges.profilingxml.common.csv;

import MITI.sdk.profiles.MIRProfileEntity;
import MITI.sdk.profiles.MIRProfileLink;

import java.util.Arrays;
import java.util.Collection;
import java.util.StringJoiner;

/**
 * One row per link of a profile entity, so the entity files can be read.
 */
public class ProfileLinkGenerator implements CsvGenerator<MIRProfileLink>
{
    private final static String PROFILE = "Profile";
    private final static String ENTITY = "Entity";
    private final static String ROLE_NAME = "RoleName";
    private final static String PATH = "Path";
    private final static String IS_CHILD = "IsChild";
    private final static String CHILD_ENTITIES = "ChildEntities";

    /**
     * Null until setEntity is called; generateData throws NullPointerException before that.
     */
    private MIRProfileEntity entity;

    /**
     * The entity whose links the following rows describe.
     */
    public void setEntity(MIRProfileEntity entity)
    {
        this.entity = entity;
    }

    @Override
    public Collection<String> generateHeader()
    {
        return Arrays.asList(PROFILE, ENTITY, ROLE_NAME, PATH, IS_CHILD, CHILD_ENTITIES);
    }

    @Override
    public String[] generateData(MIRProfileLink link)
    {
        // Child entity names are joined with single spaces into one cell, which is empty when the
        // link has no children; the ForeignKey link of Table gives just Table.
        StringJoiner children = new StringJoiner(" ");
        for (MIRProfileEntity child : link.getChildren())
        {
            children.add(child.getName());
        }

        return new String[] {
            entity.getProfile().getName(),
            entity.getName(),
            link.getRoleName(),
            link.getPath(),
            String.valueOf(link.isChildLinkType()),
            children.toString() };
    }
}
