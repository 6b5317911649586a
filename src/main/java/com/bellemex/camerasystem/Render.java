/*
 * Loads a triangle model from the classpath resource `head1.obj`, gives it a textured, lit
 * material and hangs it under a rotatable transform, then attaches it with a background and lights
 * to a `SimpleUniverse` on the given canvas. The constructor resolves the model and runs `init`,
 * which calls `createSceneGraph` first because that method sets `bounds` and `objTrans`, both used
 * afterwards. Later, `rotate` and `rotateZ` replace the transform on `objTrans`, while `update`
 * and `updateOffScreen` hand off to the canvas's 2D renderer.
 */
package com.bellemex.camerasystem;

import com.sun.j3d.loaders.IncorrectFormatException;
import com.sun.j3d.loaders.ParsingErrorException;
import com.sun.j3d.loaders.Scene;
import com.sun.j3d.loaders.objectfile.ObjectFile;
import com.sun.j3d.utils.image.TextureLoader;
import com.sun.j3d.utils.universe.PlatformGeometry;
import com.sun.j3d.utils.universe.SimpleUniverse;
import com.sun.j3d.utils.universe.ViewingPlatform;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.URL;

import javax.imageio.ImageIO;
import javax.media.j3d.Alpha;
import javax.media.j3d.AmbientLight;
import javax.media.j3d.Appearance;
import javax.media.j3d.Background;
import javax.media.j3d.BoundingSphere;
import javax.media.j3d.BranchGroup;
import javax.media.j3d.ColoringAttributes;
import javax.media.j3d.DirectionalLight;
import javax.media.j3d.ImageComponent2D;
import javax.media.j3d.Material;
import javax.media.j3d.RotationInterpolator;
import javax.media.j3d.Shape3D;
import javax.media.j3d.Texture;
import javax.media.j3d.Texture2D;
import javax.media.j3d.TextureAttributes;
import javax.media.j3d.Transform3D;
import javax.media.j3d.TransformGroup;
import javax.vecmath.Color3f;
import javax.vecmath.Color4f;
import javax.vecmath.Point3d;
import javax.vecmath.Vector3f;

public class Render {
	// various obj format loader flags
	private boolean spin = false;
	/**
	 * While these stay false, `createSceneGraph` adds the `TRIANGULATE` and `STRIPIFY` loader
	 * flags.
	 */
	private boolean noTriangulate = false;
	private boolean noStripify = false;
	/**
	 * Given in degrees and turned into radians for the loader, so 60 becomes about 1.047.
	 */
	private double creaseAngle = 60.0;
	/**
	 * `getResource` yields null if the resource is absent from the classpath.
	 */
	private URL filename = null;

	private SimpleUniverse universe;
	private BoundingSphere bounds;
	private Canvas3DX canvas;
	private RenderGrid2D render2D;

	Transform3D angleTransform;
	TransformGroup objTrans;
	TransformGroup objTransRotZ;
	Graphics2D graphics = null;
	BufferedImage renderImage = null;
	BufferedImage outImage = null;

	int canvasPrinter = 0;

	/**
	 * `init` runs inside the constructor, so `canvas` and `render` must be usable before this
	 * returns; `render.init` is called from there.
	 */
	public Render(Canvas3DX canvas, RenderGrid2D render) {
		this.render2D = render;
		this.canvas = canvas;
		graphics = canvas.getGraphics2D();
		filename = getClass().getResource("/head1.obj");
		init();
	}

	public void update() {
		canvas.getRender2D().update();
	}

	public void updateOffScreen() {
		canvas.getRender2D().updateOffScreen();
	}

	/**
	 * `rotY(angleX)` is post-multiplied by `rotX(angleZ)`, so the X-axis turn acts on vertices
	 * first and the Y-axis turn second; for example (π/2, 0) gives a pure quarter turn about Y.
	 * The result also replaces the initial 0.5 rad tilt.
	 */
	public void rotate(double angleX, double angleZ) {
		Transform3D rotate = new Transform3D();
		Transform3D rotateZ = new Transform3D();
		rotate.rotY(angleX);
		rotateZ.rotX(angleZ);
		rotate.mul(rotateZ);
		objTrans.setTransform(rotate);
	}
	/**
	 * Replaces the whole transform with an X-axis rotation, so any Y turn set by `rotate` is lost.
	 */
	public void rotateZ(double angleZ) {
		Transform3D rotate = new Transform3D();
		rotate.rotX(angleZ);
		objTrans.setTransform(rotate);
	}

	/**
	 * Builds root → scale group → `objTrans` → model, plus a background on the root, and stores
	 * `objTrans` so the rotate methods can change it once the graph is live.
	 */
	public BranchGroup createSceneGraph() {
		// Create the root of the branch graph
		BranchGroup objRoot = new BranchGroup();

		TransformGroup objScale = new TransformGroup();
		// Java3D allows a live node's transform to be read or written only if these capabilities
		// are set before the graph is attached.
		objScale.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
		objScale.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
		Transform3D scale = new Transform3D();
		scale.setScale(1.0);
		objScale.setTransform(scale);
		objRoot.addChild(objScale);

		objTrans = new TransformGroup();
		objTrans.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
		objTrans.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
		// initial rotation about the X axis
		Transform3D rotate = new Transform3D();
		// 0.5 rad is about 28.6 degrees of tilt.
		rotate.rotX(.5);
		objTrans.setTransform(rotate);
		objScale.addChild(objTransRotZ);
		objScale.addChild(objTrans);

		// now build triangle mesh by reading in .obj primitive file
		int flags = ObjectFile.RESIZE;
		// `RESIZE` is always set, which centres the model at the origin within the −1..1 cube;
		// that range matches the viewer placement done in `init`.
		if (!noTriangulate) flags |= ObjectFile.TRIANGULATE;
		if (!noStripify) flags |= ObjectFile.STRIPIFY;
		ObjectFile objectFile = new ObjectFile(flags,
				(float) (creaseAngle * Math.PI / 180.0));
		Scene scene = null;
		// Each of the three load errors prints the exception and ends the JVM with status 1, so
		// `scene` is non-null after this block.
		try {
			scene = objectFile.load(filename);
			// loads / makes the model as defined in the flags
		} catch (FileNotFoundException e) {
			System.err.println(e);
			System.exit(1);
		} catch (ParsingErrorException e) {
			System.err.println(e);
			System.exit(1);
		} catch (IncorrectFormatException e) {
			System.err.println(e);
			System.exit(1);
		}

		BranchGroup branchGroup = scene.getSceneGroup();
		// Requires the first child of the loaded group to be a `Shape3D`; any other node type
		// throws `ClassCastException` here.
		Shape3D shape = (Shape3D)branchGroup.getChild(0);
		Appearance appearance = new Appearance();

		Color3f ambientColour = new Color3f(0.93f, 0.81f, 0.81f);
		Color3f diffuseColour = new Color3f(0.93f, 0.81f, 0.81f);
		Color3f specularColour = new Color3f(.5f, .5f, .5f);
		Color3f emissiveColour = new Color3f(0.0f, 0.0f, 0.0f);
		// Java3D clamps shininess to 1..128, so 110 gives a fairly tight highlight.
		float shininess = 110.0f;

		BufferedImage img = null;
		try {
			img = ImageIO.read(getClass().getResource("/texture2.png"));
		} catch (IOException e) {
			e.printStackTrace();
		}

		// Add an image component for the texture
		ImageComponent2D image = new TextureLoader(img)
				.getImage();

		// Build a texture object.
		Texture2D texture = new Texture2D(Texture.BASE_LEVEL,
				Texture.RGBA, image.getWidth(), image.getHeight());
		// Level 0 is the single base level, sized to the loaded image.
		texture.setImage(0, image);

		texture.setAnisotropicFilterMode(Texture.ANISOTROPIC_SINGLE_VALUE);
		texture.setCapability(Texture.ALLOW_MIPMAP_MODE_READ);
		// Texture coordinates outside 0..1 are clamped on both axes rather than repeated.
		texture.setBoundaryModeS(Texture.CLAMP);
		texture.setBoundaryModeT(Texture.CLAMP);
		texture.setBoundaryColor(new Color4f(0.0f, 1.0f, 0.0f, 0.0f));
		appearance.setTexture(texture);

		TextureAttributes texAttr = new TextureAttributes();
		// With default combine settings, `COMBINE` blends the texture colour with the lit material
		// colour.
		texAttr.setTextureMode(TextureAttributes.COMBINE);
		appearance.setTextureAttributes(texAttr);

		ColoringAttributes coloringAttributes = new ColoringAttributes();
		coloringAttributes.setShadeModel(ColoringAttributes.SHADE_GOURAUD);

		appearance.setMaterial(new Material(ambientColour, emissiveColour,
				diffuseColour, specularColour, shininess));
		appearance.setColoringAttributes(coloringAttributes);
		shape.setAppearance(appearance);

		appearance = new Appearance();

		ambientColour = new Color3f(1.0f, 0.1f, 0.1f);
		diffuseColour = new Color3f(1.0f, 0.1f, 0.1f);
		specularColour = new Color3f(.5f, .5f, .5f);
		emissiveColour = new Color3f(0.0f, 0.0f, 0.0f);
		appearance.setMaterial(new Material(ambientColour, emissiveColour,
				diffuseColour, specularColour, shininess));
		appearance.setColoringAttributes(coloringAttributes);

		// Attached under `objTrans`, so the rotate methods move the model.
		objTrans.addChild(scene.getSceneGroup());

		// One sphere of radius 1000 at the origin serves as the spin scheduling bounds, the
		// background application bounds and the light influencing bounds in `init`.
		bounds = new BoundingSphere(new Point3d(0.0, 0.0, 0.0), 1000.0);

		// optional endless rotation behavior
		if (spin) {
			Transform3D yAxis = new Transform3D();
			// A loop count of −1 repeats forever, with a 4000 ms increasing ramp, so one full turn
			// every 4 seconds.
			Alpha rotationAlpha = new Alpha(-1, Alpha.INCREASING_ENABLE, 0, 0,
					4000, 0, 0, 0, 0, 0);

			// With an identity axis transform, the interpolator turns `objTrans` about Y from 0 to
			// 2π, overwriting any angle set by `rotate`.
			RotationInterpolator rotator = new RotationInterpolator(
					rotationAlpha, objTrans, yAxis, 0.0f, (float) Math.PI * 2.0f);
			rotator.setSchedulingBounds(bounds);
			objTrans.addChild(rotator);
		}

		// create background
		Color3f bgColor = new Color3f(0.2f, 0.5f, 1.0f);
		Background bgNode = new Background(bgColor);
		// The blue background applies only while the view lies inside `bounds`.
		bgNode.setApplicationBounds(bounds);
		objRoot.addChild(bgNode);

		return objRoot;
	}

	/**************************************************************************************************************************************************+
	 * 
	 *       initialize the Java3D environment
	 * 
	 * 
	 ************************************************************************************************************************************************/
	public void init() {
		// Create a scene graph branch graph that
		// describes the scene to be rendered
		BranchGroup scene = createSceneGraph();

		// create a SimpleU which will create a
		// view branch graph for viewing the scene

		universe = new SimpleUniverse(canvas);

		// register the off-screen canvases
		render2D.init(canvas, universe);
		// lets add some ambientLight and positional light to this universe

		// access the ViewingPlatform of this universe and add the lights directly
		ViewingPlatform viewingPlatform = universe.getViewingPlatform();

		// geometry holding the lights
		PlatformGeometry pg = new PlatformGeometry();

		Color3f ambientColor = new Color3f(0.3f, 0.3f, 0.3f);

		AmbientLight ambientLightNode = new AmbientLight(ambientColor);

		// `bounds` was assigned by `createSceneGraph` at the start of `init`; geometry outside
		// that sphere gets none of these lights.
		ambientLightNode.setInfluencingBounds(bounds);
		pg.addChild(ambientLightNode);

		// add two directional lights pointing in opposite directions
		// defining their colour and direction
		Color3f light1Color = new Color3f(1.0f, 1.0f, 1.0f);
		// The two lights shine along opposite diagonals, so both sides of the model get lit.
		Vector3f light1Direction = new Vector3f(1.0f, 1.0f, 1.0f);
		Color3f light2Color = new Color3f(1.0f, 0.95f, 0.95f);
		Vector3f light2Direction = new Vector3f(-1.0f, -1.0f, -1.0f);
		DirectionalLight light1 = new DirectionalLight(light1Color,
				light1Direction);
		light1.setInfluencingBounds(bounds);

		pg.addChild(light1);
		DirectionalLight light2 = new DirectionalLight(light2Color,
				light2Direction);
		light2.setInfluencingBounds(bounds);
		pg.addChild(light2);

		// Lights placed in platform geometry move with the viewer instead of with the model.
		viewingPlatform.setPlatformGeometry(pg);

		// Moves the viewer back along +Z so that the −1..1 region produced by `RESIZE` fills the
		// view.
		viewingPlatform.setNominalViewingTransform();

		// build the scene and attach it to the viewing branch graph
		universe.addBranchGraph(scene);
	}
}
