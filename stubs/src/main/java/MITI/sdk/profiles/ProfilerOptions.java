// Stand-in for the SDK class ProfilerOptions: the stand-in's profilers take no options.
package MITI.sdk.profiles;

public class ProfilerOptions
{
}
