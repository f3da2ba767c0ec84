/*
 * Share destinations passed to FendeBexShare.share and isSupportFunction. Line and Facebook each
 * split into text, picture or link variants.
 */
package fendebex.framework.enumtype;

/**
 * Share targets. kShareTypeAll is used when the game names no known target.
 */
public enum ShareType
{
	kShareTypeAll,
	kShareTypeSinaWeibo,
	kShareTypeQQZone,
	kShareTypeWeixin,
	kShareTypeQQFriend,
	kShareTypeTecentWeibo,
	kShareTypeRenren,
	kShareTypeYixin,
	kShareTypeLineForText,
	kShareTypeLineForPic,
	kShareTypeFacebookForLink,
	kShareTypeFacebookForText,
	kShareTypeFacebookForPic,
}
