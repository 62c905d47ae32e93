// Stand-in for Blaze3D com.mojang.blaze3d.vertex.VertexConsumer: the vertex builder interface.
package com.mojang.blaze3d.vertex;

import org.joml.Matrix4f;

public interface VertexConsumer {
    VertexConsumer addVertex(float x, float y, float z);

    VertexConsumer setColor(int red, int green, int blue, int alpha);

    VertexConsumer setUv(float u, float v);

    VertexConsumer setUv1(int u, int v);

    VertexConsumer setUv2(int u, int v);

    VertexConsumer setNormal(float x, float y, float z);

    default VertexConsumer addVertex(PoseStack.Pose pose, float x, float y, float z) {
        return addVertex(pose.pose(), x, y, z);
    }

    default VertexConsumer addVertex(Matrix4f pose, float x, float y, float z) {
        org.joml.Vector3f v = pose.transformPosition(x, y, z, new org.joml.Vector3f());
        return addVertex(v.x(), v.y(), v.z());
    }

    default VertexConsumer setOverlay(int overlay) {
        return setUv1(overlay & 65535, overlay >> 16 & 65535);
    }

    default VertexConsumer setLight(int light) {
        return setUv2(light & 65535, light >> 16 & 65535);
    }

    /**
     * Unlike Minecraft, this stub does not normalize the transformed normal.
     */
    default VertexConsumer setNormal(PoseStack.Pose pose, float x, float y, float z) {
        org.joml.Vector3f n = pose.normal().transform(x, y, z, new org.joml.Vector3f());
        return setNormal(n.x(), n.y(), n.z());
    }
}
