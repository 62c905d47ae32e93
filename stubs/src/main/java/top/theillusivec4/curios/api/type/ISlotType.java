// Stand-in for the Curios API: top.theillusivec4.curios.api.type.ISlotType.
package top.theillusivec4.curios.api.type;

public interface ISlotType {
    String getIdentifier();
}
